/*
 * Fetches one property's completion score from the server and shows it. onActivityCreated reads
 * the "property_id" argument and calls getPropertyScore, which shows a shimmer placeholder while
 * the request runs. A "200" response code sends the "data" object to getJsonResonse. That method
 * starts the score animation, then reads the server's flags to show or hide the improve section,
 * the image-upload card and the additional-details card. Both cards open the edit screen through
 * PYPPosterActivity. Server errors, bad JSON and network failures are reported through the base
 * fragment's error dialogs.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppUrl;
import com.garvivik.homeseekerpropsearch.poster.PYPPosterActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ScorePropertyStatsDashFragment  extends BaseFragment{
    /**
     * The companion binding class assigns these view fields from the layout that
     * getLayoutResourceID names, and it throws if any id is missing or has the wrong type.
     */
    @BindView(R.id.score_progress_bar)
    ProgressBar score_progress_bar;
    @BindView(R.id.score_label)
    TextView score_label;
    @BindView(R.id.show_improve_section)
    LinearLayout show_improve_section;
    @BindView(R.id.shimmer_listing)
    ShimmerFrameLayout shimmer_listing;
    @BindView(R.id.upload_image_wrapper)
    CardView upload_image_wrapper;
    @BindView(R.id.upload_image_click_wrapper)
    LinearLayout upload_image_click_wrapper;
    @BindView(R.id.additional_info_wrapper)
    CardView additional_info_wrapper;
    @BindView(R.id.additional_click_wrapper)
    LinearLayout additional_click_wrapper;
    @BindView(R.id.upload_image_text)
    TextView upload_image_text;
    @BindView(R.id.additional_score_text)
    TextView additional_score_text;

    private static final String TAG = "ScorePropertyStatsDashFragment";
    /**
     * Last value drawn on the progress bar. Each load resets it, so the bar animates up from zero.
     */
    int pStatus = 0;
    /**
     * A Handler built with no looper argument is tied to the looper of the thread that constructs
     * the fragment. Progress steps are posted to it so that the views are not touched from the
     * counting thread.
     */
    private Handler handler = new Handler();
    /**
     * Filled from the "property_id" argument. When it is null or empty, no request is made, and
     * the shimmer and score stay as the layout sets them.
     */
    String propertyID = "";

    public ScorePropertyStatsDashFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must return a bundle here, so the fragment has to be created with
        // arguments.
        propertyID = getArguments().getString("property_id");
        if (!TextUtils.isEmpty(propertyID)) {
            getPropertyScore(propertyID);
        }
    }

    /**
     * Posts the id as the form field "propertyID" with the base class's login headers. The shimmer
     * stays visible until one of the two listeners hides it.
     */
    private void getPropertyScore(final String propertyID) {

        shimmer_listing.setVisibility(View.VISIBLE);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://www.propertyportal.example/apis/v1/poster_property/get_property_score", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The shimmer is hidden first, so it disappears whichever branch follows,
                // including the JSON-error branch.
                shimmer_listing.setVisibility(View.GONE);
                Timber.d("poster_property_score-" + propertyID + "=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as trimmed text, so a numeric 200 and the string "200"
                    // both pass. A missing "response_code" or "data" key throws JSONException and
                    // ends in the "Invalid Response" dialog.
                    if (jsonObject.get("response_code").toString().trim().equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        getJsonResonse(jsonObject1);
                    } else {
                        // On a non-200 code the server's own "response_desc" is shown when
                        // present; otherwise a generic message is shown.
                        if (jsonObject.has("response_desc")) {
                            showErrorDialog(jsonObject.get("response_desc").toString().trim());
                        } else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    showErrorDialog("Invalid Response.Please try again");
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
                params.put("propertyID", propertyID);
                Timber.d("poster_property_score_param-" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };

        int socketTimeout = 10000;//10 seconds
        // The first attempt gets a 10-second timeout, and retries use Volley's default count and
        // backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Caching is turned off, so each load asks the server again instead of reusing an earlier
        // score.
        jsonObjectRequest.setShouldCache(false);
        // Adding request to request queue
        AppController.getmInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The score animation starts before any flag is read. A JSONException from a later key
     * therefore still leaves the score drawn, but it skips the rest of the section setup.
     */
    private void getJsonResonse(JSONObject jsonObject) {
        try {
            int progress = Integer.parseInt(jsonObject.get("listCountScore").toString().trim());
            setScoreLayout(progress);
            String showImproveSection = jsonObject.getString("show_improve_section").trim();
            // Boolean.parseBoolean is true only for "true" in any letter case. Any other text,
            // such as "1" or "yes", hides the whole improve section.
            if (Boolean.parseBoolean(showImproveSection)) {
                show_improve_section.setVisibility(View.VISIBLE);
                //Show additional div
                if (jsonObject.has("show_additional_dtl")) {
                    if (Boolean.parseBoolean(jsonObject.get("show_additional_dtl").toString().trim())) {
                        additional_info_wrapper.setVisibility(View.VISIBLE);
                        // The server's value is placed into HTML markup. For example, "15" renders
                        // as "to increase your score by 15 %" in large bold text.
                        String additional_score_string = "to increase your score by <big><b>" + jsonObject.get("additional_score").toString().trim() + " %</b></big>";
                        additional_score_text.setText(Html.fromHtml(additional_score_string));

                        additional_click_wrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The edit screen opens only when a web-view session id is stored;
                                // with no session id, the tap does nothing.
                                String sessionID = sessionManager.getPYPWebViewSessionID();
                                if (!TextUtils.isEmpty(sessionID)) {
                                    String pypUrl = AppUrl.getEditPYPUrl(propertyID, sessionID);
                                    Intent editPYPIntent = new Intent(getContext(), PYPPosterActivity.class);
                                    editPYPIntent.putExtra("pyp_url", pypUrl);
                                    startActivity(editPYPIntent);
                                }
                            }
                        });

                    } else {
                        additional_info_wrapper.setVisibility(View.GONE);
                    }
                } else {
                    additional_info_wrapper.setVisibility(View.GONE);
                }
                //show_image_div
                String images_zero_count = jsonObject.getString("images_count_zero").trim();
                String images_less_five_count = jsonObject.getString("images_count_less_five").trim();
                if (Boolean.parseBoolean(images_zero_count)) {
                    String improve_score_string = "to increase your score by <big><b>30 %</b></big>";
                    upload_image_text.setText(Html.fromHtml(improve_score_string));
                } else if (Boolean.parseBoolean(images_less_five_count)) {
                    String improve_score_string = "to increase your score by <big><b>5 %</b></big>";
                    upload_image_text.setText(Html.fromHtml(improve_score_string));
                } else {
                    // When neither image flag is set, the upload card is hidden. The click
                    // listener below is attached either way.
                    upload_image_wrapper.setVisibility(View.GONE);
                }
                upload_image_click_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sessionID = sessionManager.getPYPWebViewSessionID();
                        if (!TextUtils.isEmpty(sessionID)) {
                            String pypUrl = AppUrl.getEditPYPUrl(propertyID, sessionID);
                            Intent editPYPIntent = new Intent(getContext(), PYPPosterActivity.class);
                            editPYPIntent.putExtra("pyp_url", pypUrl);
                            startActivity(editPYPIntent);
                        }
                    }
                });

            } else {
                show_improve_section.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Entry point for drawing the score; it only delegates to the animation.
     */
    private void setScoreLayout(int progress) {
        scoreLayoutAnimation(progress);
    }

    /**
     * A background thread raises pStatus by 1 about every 8 ms. For example, 0 to 80 takes roughly
     * 640 ms. A score of zero or below changes nothing.
     */
    private void scoreLayoutAnimation(int progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The score is captured from the enclosing method. A value of 0, for example,
                // skips the loop and leaves the bar wherever it was.
                if (progress > 0) {
                    pStatus = 0;
                    while (pStatus < progress) {
                        pStatus++;
                        // Each posted runnable reads pStatus when it runs on the handler's thread,
                        // not at the moment it was posted.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                score_progress_bar.setProgress(pStatus);
                                // For example, pStatus 42 renders as a large "42%" above a small
                                // "Completion score" line.
                                String score_data = "<big>" + pStatus + "%</big><br><small>Completion score</small>";
                                score_label.setText(Html.fromHtml(score_data));
                            }
                        });
                        try {
                            // Short pause to display the progress slowly
                            Thread.sleep(8);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }


    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_score_property_stats_dash_layout;
    }


}
