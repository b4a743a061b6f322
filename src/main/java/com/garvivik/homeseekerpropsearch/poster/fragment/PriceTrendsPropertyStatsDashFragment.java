/*
 * Shows demand statistics and a price-trend list for one property. onActivityCreated reads the
 * property id, title, purpose and location from the arguments, and posts the id through the shared
 * Volley queue only when the id is non-empty. A "200" reply hands its "data" object to
 * getJsonResonse, which fills two sections independently. The score block appears when
 * "show_graph_trends" is true; its progress bar and label count up on a worker thread, with each
 * step posted to the UI through handler. The price-trend card appears when "show_trends" is true
 * and "price_trends" is non-empty.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashPropPriceTrendsAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PriceTrendsPropertyStatsDashFragment extends BaseFragment {

    private static final String TAG = "PriceTrendsPropertyStatsDashFragment";
    DashPropPriceTrendsAdapter dashPropPriceTrendsAdapter;
    /**
     * Backing list for the trends adapter, reused across loads.
     */
    List<JSONObject> rvJObjectList = new ArrayList<>();
    LinearLayoutManager mLayoutManager;

    @BindView(R.id.price_trend_card_wrapper)
    CardView price_trend_card_wrapper;
    @BindView(R.id.price_trend_graph_wrapper)
    LinearLayout price_trend_graph_wrapper;
    @BindView(R.id.score_progress_bar)
    ProgressBar score_progress_bar;
    @BindView(R.id.score_label)
    TextView score_label;
    @BindView(R.id.property_scope_text_title)
    TextView property_scope_text_title;
    @BindView(R.id.looking_for_buy)
    TextView looking_for_buy;
    @BindView(R.id.looking_for_rent)
    TextView looking_for_rent;
    @BindView(R.id.listing_recycler_view)
    RecyclerView listing_recycler_view;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;

    /**
     * Current animation step, written by the worker thread and read by the posted UI runnables.
     */
    int pStatus = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; scoreLayoutAnimation posts
     * its UI updates through it.
     */
    private Handler handler = new Handler();
    /**
     * Empty by default; a missing or empty "property_id" argument means no request is made.
     */
    String propertyID = "";
    String propertyTitle = "";
    String propertyPurpose = "";
    String propertyLocation = "";

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_price_trends_property_stats_dash_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        propertyID = getArguments().getString("property_id");
        propertyTitle = getArguments().getString("property_title");
        propertyPurpose = getArguments().getString("property_purpose");
        propertyLocation = getArguments().getString("property_location");

        // TextUtils.isEmpty is true for both null and "", so either skips the network call and
        // leaves the layout as inflated.
        if (!TextUtils.isEmpty(propertyID)) {
            getPropertyPriceTrends(propertyID);
        }
    }

    private void getPropertyPriceTrends(String propertyID) {

        shimmer_listing.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.listings.example/apis/v1/poster_property/get_property_price_trends", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                shimmer_listing.setVisibility(View.GONE);

                // Logs the raw body prefixed with the property id.
                Timber.d("poster_property_price_trends-" + propertyID + "=>" + response);

                try {

                    JSONObject jResponse = new JSONObject(response);
                    // Matches a numeric 200 and the string "200" alike, since the value is
                    // compared as trimmed text.
                    if (jResponse.get("response_code").toString().trim().equals("200")) {
                        JSONObject jsonObject = jResponse.getJSONObject("data");
                        getJsonResonse(jsonObject);
                    } else {
                        if (jResponse.has("response_desc"))
                            showErrorDialog(jResponse.get("response_desc").toString().trim());
                        else
                            showErrorDialog("Server is not responding.Please try again");
                    }
                } catch (JSONException e) {
                    // Thrown when the body is not JSON or lacks "response_code" or "data"; missing
                    // keys inside "data" are caught in getJsonResonse instead.
                    showErrorDialog("Invalid Response.Please try again");
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmer_listing.setVisibility(View.GONE);
                // Connection errors, timeouts and non-success HTTP statuses end here once the
                // retry is spent.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<>();
                // The request key is "propertyID", unlike the "property_id" argument name the
                // value came from.
                stringStringMap.put("propertyID", propertyID);
                Timber.d("poster_property_price_trends_param-" + stringStringMap);
                return stringStringMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };
        // Milliseconds per attempt; with Volley's default single retry and multiplier of 1, the
        // retry gets 20000 ms.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Skips Volley's cache, so the stats are fetched fresh every time.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    private void getJsonResonse(JSONObject jResponse) {

        try {

            // Both flags are read with get(), so a reply missing either key throws before either
            // section is updated.
            String showGraphTrends = jResponse.get("show_graph_trends").toString().trim();
            String showPriceTrends = jResponse.get("show_trends").toString().trim();

            // parseBoolean is true only for "true" in any letter case; values such as "1" or "yes"
            // leave the section hidden.
            if (Boolean.parseBoolean(showGraphTrends)) {

                String lookingToBuyRentScore = jResponse.get("looking_to_buy_rent_perc").toString().trim();

                // The cast truncates toward zero, so "72.9" becomes 72.
                setScoreLayout((int) Double.parseDouble(lookingToBuyRentScore));

                // Html.fromHtml renders the <b> tags as bold runs; the three argument values are
                // inserted as they are.
                String withTitle = "Scope of <b>" + propertyTitle + "</b> for <b>" + propertyPurpose + "</b> in <b>" + propertyLocation + "</b>";

                property_scope_text_title.setText(Html.fromHtml(withTitle));

                // Shows the count in bold followed by its text in a smaller size.
                String lookingToBuy = "<b>" + jResponse.get("looking_to_buy_rent").toString().trim() + "</b> <small>" + jResponse.get("looking_to_buy_rent_text").toString().trim() + "</small>";

                looking_for_buy.setText(Html.fromHtml(lookingToBuy));

                // The looking_to_sell_rent pair fills the looking_for_rent view.
                String lookingToRent = "<b>" + jResponse.get("looking_to_sell_rent").toString().trim() + "</b> <small>" + jResponse.get("looking_to_sell_rent_text").toString().trim() + "</small>";

                looking_for_rent.setText(Html.fromHtml(lookingToRent));

            }

            // Checked independently of the graph flag, so either section can show without the
            // other.
            if (Boolean.parseBoolean(showPriceTrends)) {

                // Read with getJSONArray, so a true flag without a "price_trends" array throws
                // before the card's visibility is set.
                JSONArray jsonArray = jResponse.getJSONArray("price_trends");

                if (jsonArray.length() > 0) {

                    // The card is visible only when the flag is true and the array is non-empty;
                    // both other cases hide it below.
                    price_trend_card_wrapper.setVisibility(View.VISIBLE);

                    rvJObjectList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo;
                        jo = (JSONObject) jsonArray.get(i);
                        // rvJObjectList is cleared before this loop, so a repeat load replaces the
                        // old rows.
                        rvJObjectList.add(jo);
                    }

                    dashPropPriceTrendsAdapter = new DashPropPriceTrendsAdapter(getContext(), R.layout.recycler_item_price_trends, rvJObjectList);

                    // Built from getContext(), vertical and not reversed.
                    mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

                    listing_recycler_view.setFocusable(false);
                    listing_recycler_view.setLayoutManager(mLayoutManager);
                    listing_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    listing_recycler_view.setAdapter(dashPropPriceTrendsAdapter);
                    dashPropPriceTrendsAdapter.notifyItemInserted(rvJObjectList.size() - 1);

                } else {

                    price_trend_card_wrapper.setVisibility(View.GONE);

                }

            } else {
                price_trend_card_wrapper.setVisibility(View.GONE);

            }


        } catch (JSONException e) {
            // Only logged; sections filled before the failing key keep their new content.
            e.printStackTrace();
        }

    }

    private void setScoreLayout(final int score) {

            // Passes the score straight to the animation; the bar and label are updated only from
            // there.
            scoreLayoutAnimation(score);

    }

    // Counts the score up one step at a time on a worker thread and posts each step to the UI.
    private void scoreLayoutAnimation(final int score) {

        // A new thread is started on each call, and nothing keeps a reference to it.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // A score of 0 or below starts no loop, so the bar and label keep their layout
                // values.
                if (score > 0) {

                    // pStatus is reset here, so every call counts up from zero.
                    pStatus = 0;
                    // For a score of 72, this posts 72 updates for steps 1 to 72, about 8 ms
                    // apart, so the count-up takes roughly 576 ms.
                    while (pStatus < score) {
                        pStatus += 1;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Reads pStatus when the runnable runs on the UI thread, not when
                                // it was posted, so a step may show a later value than the one
                                // that posted it.
                                score_progress_bar.setProgress(pStatus);
                                // The label shows the percentage in large text above "Scope of"
                                // and the purpose in small text.
                                String scoreValue = "<big>" + pStatus + "%</big><br><small>Scope of " + propertyPurpose + "</small>";
                                score_label.setText(Html.fromHtml(scoreValue));
                            }
                        });
                        try {
                            // This pause sets the animation speed; without it, every step would be
                            // posted almost at once.
                            Thread.sleep(8);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged, and the loop carries on.
                            e.printStackTrace();
                        }
                    }
                }


            }
        }).start();

    }
}
