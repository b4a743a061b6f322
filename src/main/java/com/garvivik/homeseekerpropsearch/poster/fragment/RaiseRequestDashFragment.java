/*
 * Lets a poster choose a request topic, read that topic's FAQs and send a free-text request for
 * it. When the activity is created, loadMain reads the "dataJObject" argument for the access
 * value, the contact texts and the topic list, then fills the horizontal topic list and loads FAQs
 * for the first topic. A topic choice arrives through requestTopicClick, which relabels the
 * headings and reloads the FAQs by POST, and an FAQ choice opens a bottom sheet with its answer. A
 * text watcher stores a valid message in filterMap, enableSubmitButton reads it to switch the
 * button, and sendRaiseRequestMessage posts it with the selected raiseCategoryID. Both
 * raiseCategoryID and user_access are shared by every request, so loadMain has to fill them first.
 */
package com.garvivik.homeseekerpropsearch.poster.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashRequestTopicAdapter;
import com.garvivik.homeseekerpropsearch.adapter.posteradapter.DashboardRequestTopicQuestionsAdapter;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.poster.DashMyRequestsPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.RequestFAQAnswerInterface;
import com.garvivik.homeseekerpropsearch.poster.core.RequestTopicClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaiseRequestDashFragment extends BaseFragment implements RequestFAQAnswerInterface, RequestTopicClickInterface {
    @BindView(R.id.request_topic_recycler_view)
    RecyclerView request_topic_recycler_view;
    DashRequestTopicAdapter dashRequestTopicAdapter;
    LinearLayoutManager topicLayoutManager;
    /**
     * Topic objects copied from "cat_data". Entries are only ever appended, and the first entry
     * decides which topic's FAQs load at start.
     */
    List<JSONObject> requestTopicJOjectList = new ArrayList<>();

    @BindView(R.id.question_recycler_view)
    RecyclerView question_recycler_view;
    DashboardRequestTopicQuestionsAdapter dashboardRequestTopicQuestionsAdapter;
    LinearLayoutManager questionLayoutManager;
    /**
     * Backing list for the FAQ adapter. It is emptied before each FAQ request and refilled only
     * when a non-empty "faq_data" arrives.
     */
    List<JSONObject> faqJObjectList = new ArrayList<>();
    JSONObject settingDataJObject = null;
    JSONArray topicJArray = null;
    /**
     * The topic currently selected. FAQ responses are checked against it, and the raise request
     * sends it as cat_id.
     */
    String raiseCategoryID = "";
    /**
     * Holds the accepted message under REQUEST_MESSAGE_HASH_KEY, or null while the text is empty
     * or invalid. enableSubmitButton decides the button state from this entry alone.
     */
    HashMap<String, String> filterMap;
    static final String REQUEST_MESSAGE_HASH_KEY = "request_message";
    /**
     * Sent as user_access with both requests. It stays empty when the fragment has no arguments.
     */
    String user_access = "";
    private static final String TAG = RaiseRequestDashFragment.class.getSimpleName();

    @BindView(R.id.shimmer_question_list)
    ShimmerFrameLayout shimmer_question_list;

    // FAQ Bottom Sheet
    BottomSheetDialog faqAnswertBottomSheetDialog;
    View faqBottomSheetView;
    @BindView(R.id.no_property_wrapper)
    LinearLayout no_property_wrapper;
    @BindView(R.id.no_listing_icon)
    ImageView no_listing_icon;
    @BindView(R.id.no_listing_label)
    TextView no_listing_label;
    @BindView(R.id.faq_label_head)
    TextView faq_label_head;
    @BindView(R.id.raise_request_label_head)
    TextView raise_request_label_head;

    @BindView(R.id.request_message)
    EditText request_message;
    @BindView(R.id.exceed_limit_error)
    TextView exceed_limit_error;
    @BindView(R.id.message_count)
    TextView message_count;
    @BindView(R.id.request_submit)
    Button request_submit;
    @BindView(R.id.tollfree_msg)
    TextView tollfree_msg;
    @BindView(R.id.info_email_msg)
    TextView info_email_msg;
    String tollFreeMessage = "";
    String emailMessage = "";

    @Override
    protected int getLayoutResourceID() {
        return R.layout.frag_raise_request_dash_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // loadMain runs first because it creates filterMap, which the text watcher and
        // enableSubmitButton write and read.
        super.onActivityCreated(savedInstanceState);
        loadMain();

        // set Message Request
        setRequestMessage();
    }

    private void loadMain() {
        filterMap = new HashMap<>();
        // The message starts out null, so the form counts as empty until valid text is typed.
        filterMap.put(REQUEST_MESSAGE_HASH_KEY, null);

        try {
            // Without arguments nothing loads: user_access stays empty, no topics appear and no
            // FAQ request is sent.
            if (getArguments() != null) {
                String data = getArguments().getString("dataJObject");
                settingDataJObject = new JSONObject(data);

                // get throws JSONException for an absent key. That jumps to the catch below, so if
                // any of these three keys is missing, the topics and FAQs are skipped as well.
                user_access = settingDataJObject.get("user_access").toString().trim();

                // toll free and email message
                tollFreeMessage = settingDataJObject.get("toll_free_msg").toString().trim();
                emailMessage = settingDataJObject.get("email_msg").toString().trim();
                // Html.fromHtml renders the <b> tags, so the value taken from the server text
                // appears in bold inside the fixed sentence.
                String tollMsg = "You can alternatively call us at <b>" + basicValidations.getNumberFromString(tollFreeMessage) + "</b>";
                tollfree_msg.setText(Html.fromHtml(tollMsg));

                String emailMsg = "You can email us on <b>" + basicValidations.getEmailFromString(emailMessage) + "</b>";
                info_email_msg.setText(Html.fromHtml(emailMsg));

                if (settingDataJObject.has("cat_data")) {
                    if (topicJArray != null) {
                        topicJArray = null;
                    }
                    topicJArray = settingDataJObject.getJSONArray("cat_data");
                    setTopicCategory(topicJArray);

                }

                // The first topic becomes selected and its FAQs load only when at least one topic
                // was added. The headings keep their layout text until a topic is clicked.
                if (requestTopicJOjectList.size() > 0) {
                    raiseCategoryID = requestTopicJOjectList.get(0).get("raiseCategoryID").toString().trim();
                    loadFAQ(raiseCategoryID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setTopicCategory(JSONArray jsonArray) {
        try {
            // An empty "cat_data" creates no adapter, so the topic list stays blank.
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject topicJObj = (JSONObject) jsonArray.get(i);
                    requestTopicJOjectList.add(topicJObj);
                }

                // The fragment is passed as its own RequestTopicClickInterface, so topic choices
                // come back to requestTopicClick.
                dashRequestTopicAdapter = new DashRequestTopicAdapter(getContext(), request_topic_recycler_view, R.layout.recycler_request_topic_item, requestTopicJOjectList, this);
                topicLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                request_topic_recycler_view.setFocusable(false);
                request_topic_recycler_view.setLayoutManager(topicLayoutManager);
                request_topic_recycler_view.setItemAnimator(new DefaultItemAnimator());
                request_topic_recycler_view.setAdapter(dashRequestTopicAdapter);
                dashRequestTopicAdapter.notifyItemInserted(requestTopicJOjectList.size() - 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestTopicClick(String raiseCategoryName, String raiseCategoryID) {
        String faqMsg = "FAQs regarding <b>" + raiseCategoryName + "</b>";
        String raiseRequestMsg = "Raise a request for <b>" + raiseCategoryName + "</b>";

        faq_label_head.setText(Html.fromHtml(faqMsg, Html.FROM_HTML_MODE_LEGACY));
        raise_request_label_head.setText(Html.fromHtml(raiseRequestMsg, Html.FROM_HTML_MODE_LEGACY));
        this.raiseCategoryID = raiseCategoryID;
        loadFAQ(this.raiseCategoryID);
    }

    /**
     * Empties the current FAQ list and shows the shimmer before posting. The shimmer is hidden as
     * soon as the selected topic's response body arrives, whatever its code, or the request fails.
     * A response for a topic no longer selected is ignored.
     */
    private void loadFAQ(String raiseCategoryID) {
        restFAQRecycler();
        shimmer_question_list.setVisibility(View.VISIBLE);
        String requestAPIURL = "https://api.listings.example/apis/v1/poster_myrequests/load_faq";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestAPIURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The parameter shadows the field, so this compares the id the request was
                        // made for with the id selected now. For example, request topic 3 and then
                        // click topic 5: the late reply for 3 returns here and leaves the shimmer
                        // for 5 visible.
                        if (!raiseCategoryID.equals(RaiseRequestDashFragment.this.raiseCategoryID)) {
                            return;
                        }
                        shimmer_question_list.setVisibility(View.GONE);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // The code is compared as trimmed text, so a numeric 200 and a string
                            // "200" both count as success.
                            String response_code = jsonResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // get data
                                JSONObject data = jsonResponse.getJSONObject("data");

                                getFAQJsonResonse(data);
                            } else if (jsonResponse.has("response_desc")) {
                                // Response Description
                                showErrorDialog(jsonResponse.get("response_desc").toString().trim());
                            } else {
                                // Response Not Found
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            // Besides text that cannot be parsed, this also catches a missing
                            // "response_code" key, or a missing "data" key on a 200.
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmer_question_list.setVisibility(View.GONE);
                        showVolleyErrorResponse(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_access", user_access);
                // Uses the captured parameter rather than the field, so the body always names the
                // topic this request was created for.
                params.put("cat_id", raiseCategoryID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };


        // Volley starts with a 10 s timeout and allows one retry. With a multiplier of 1 the
        // timeout doubles, so the retry waits 20 s, about 30 s in the worst case.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // Responses are not cached, so each topic choice fetches its FAQs from the network again.
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Replaces the contents of faqJObjectList with the received FAQs. If
     * "faq_data" is absent nothing changes, so the empty-state panel keeps its previous
     * visibility.
     */
    private void getFAQJsonResonse(JSONObject data) {
        if (data.has("faq_data")) {
            try {
                JSONArray faqJResponse = data.getJSONArray("faq_data");
                // A non-empty array hides the empty-state panel and builds a new adapter over the
                // refilled list. An empty array shows the FAQ empty state over the list that
                // restFAQRecycler has already emptied.
                if (faqJResponse.length() > 0) {
                    no_property_wrapper.setVisibility(View.GONE);
                    faqJObjectList.clear();
                    for (int i = 0; i < faqJResponse.length(); i++) {
                        JSONObject faqJObj = (JSONObject) faqJResponse.get(i);
                        faqJObjectList.add(faqJObj);
                    }

                    // A new adapter is built on every load. It receives this fragment as its
                    // RequestFAQAnswerInterface, so a chosen question reaches requestFAQAnswer.
                    dashboardRequestTopicQuestionsAdapter = new DashboardRequestTopicQuestionsAdapter(
                            getContext(),
                            R.layout.recycler_item_request_topic_question,
                            faqJObjectList,
                            this
                    );

                    questionLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    question_recycler_view.setFocusable(false);
                    question_recycler_view.setLayoutManager(questionLayoutManager);
                    question_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    question_recycler_view.setHasFixedSize(true);
                    question_recycler_view.setAdapter(dashboardRequestTopicQuestionsAdapter);
                    dashboardRequestTopicQuestionsAdapter.notifyItemInserted(faqJObjectList.size() - 1);
                } else {
                    no_property_wrapper.setVisibility(View.VISIBLE);
                    no_listing_icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_faq));
                    no_listing_label.setText("FAQs Not Available");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Empties the shared FAQ list and, once an adapter exists, notifies it, so the old topic's
     * questions vanish before the new request. Before the first successful load there is no
     * adapter to notify.
     */
    private void restFAQRecycler() {
        faqJObjectList.clear();
        if (dashboardRequestTopicQuestionsAdapter != null) {
            dashboardRequestTopicQuestionsAdapter.notifyDataSetChanged();
        }
        question_recycler_view.removeAllViews();
    }

    @Override
    public void requestFAQAnswer(String faqQuestion, String faqAnswer) {
        // A new sheet is built on each call, and the field keeps only the newest one.
        faqAnswertBottomSheetDialog = new BottomSheetDialog(getContext());
        // Inflated with no parent view, so the inflater does not apply the root element's layout
        // parameters.
        faqBottomSheetView = getLayoutInflater().inflate(R.layout.dash_faq_answer_bottom_sheet, null);
        faqAnswertBottomSheetDialog.setContentView(faqBottomSheetView);

        TextView faqQuestionView = (TextView) faqBottomSheetView.findViewById(R.id.faq_question);
        TextView faqAnswerView = (TextView) faqBottomSheetView.findViewById(R.id.faq_answer);

        // Set Question and Answer
        faqQuestionView.setText(faqQuestion);
        faqAnswerView.setText(faqAnswer);

        // show
        faqAnswertBottomSheetDialog.show();
    }

    /**
     * Every edit rechecks the trimmed text. Valid text is stored in filterMap, while empty or
     * invalid text stores null. Every branch then calls enableSubmitButton, so the button always
     * matches the stored value.
     */
    private void setRequestMessage() {
        // Message Request
        request_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of the trim, whitespace-only input counts as empty: "   " goes to the
                // empty branch.
                String message = String.valueOf(s).trim();
                boolean isMessageValid = basicValidations.isValidRequestMessage(message);
                if (!TextUtils.isEmpty(message)) {
                    if (isMessageValid) {
                        // enable the button when the message is valid
                        exceed_limit_error.setVisibility(View.GONE);
                        exceed_limit_error.setText(" ");
                        filterMap.put(REQUEST_MESSAGE_HASH_KEY, message);
                        enableSubmitButton();
                    } else {
                        exceed_limit_error.setVisibility(View.VISIBLE);
                        exceed_limit_error.setText("exceeded characters limit");
                        filterMap.put(REQUEST_MESSAGE_HASH_KEY, null);

                        enableSubmitButton();
                    }
                } else {
                    // disable the button when the message is empty
                    filterMap.put(REQUEST_MESSAGE_HASH_KEY, null);

                    exceed_limit_error.setVisibility(View.GONE);
                    exceed_limit_error.setText(" ");
                    // Emptying the field also takes the focus away from it.
                    request_message.clearFocus();
                    enableSubmitButton();


                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the untrimmed length, so spaces count too, and it drops below
                // zero past the limit. For example, with a limit of 500 and 120 typed characters
                // it reads "380 / 500".
                message_count.setText((BasicValidations.REQUEST_MESSAGE_LENGTH - request_message.length()) + " / 500");
            }
        });
    }

    private void enableSubmitButton() {
        // Enabling attaches a listener that reads filterMap when clicked, so the latest valid text
        // is the one sent. When disabled, an earlier listener stays attached, but
        // setEnabled(false) keeps it from firing.
        if (filterMap.get(REQUEST_MESSAGE_HASH_KEY) != null) {
            request_submit.setEnabled(true);
            request_submit.setBackground(getActivity().getResources().getDrawable(R.drawable.ripple_solid_circular_accent));
            request_submit.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));

            request_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRaiseRequestMessage(filterMap.get(REQUEST_MESSAGE_HASH_KEY));
                }
            });
        } else {
            request_submit.setEnabled(false);
            request_submit.setBackground(getActivity().getResources().getDrawable(R.drawable.main_button));
            request_submit.setTextColor(getActivity().getResources().getColor(R.color.title_grey));
        }
    }

    private void sendRaiseRequestMessage(String requestMessage) {
        // The progress dialog is hidden as soon as a response body arrives, whatever its code.
        showProgressDialog();
        String requestAPIURL = "https://api.listings.example/apis/v1/poster_myrequests/raise_request";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestAPIURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            String response_code = jsonResponse.get("response_code").toString().trim();
                            if (response_code.equals("200")) {
                                // get data
                                JSONObject data = jsonResponse.getJSONObject("data");
                                // On success the server's "message" is shown through
                                // showDialogMessage. Any other result ends in an error dialog.
                                String message = data.get("message").toString().trim();
                                // Redirection of the screen
                                showDialogMessage(message);
                            } else if (jsonResponse.has("response_desc")) {
                                // Response Description
                                showErrorDialog(jsonResponse.get("response_desc").toString().trim());
                            } else {
                                // Response Not Found
                                showErrorDialog("Server is not responding.Please try again");
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorResponse(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The text is HTML-escaped before posting. For example, "a<b" is sent as "a&lt;b".
                params.put("comment", TextUtils.htmlEncode(requestMessage));
                // Unlike loadFAQ, this reads the field when the body is built, so it sends
                // whichever topic is selected at that moment.
                params.put("cat_id", raiseCategoryID);
                params.put("user_access", user_access);
                params.put("limit_from", "0");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getLoginRequestHeader();
            }
        };


        // Same policy as the FAQ request: a 10 s first attempt and one 20 s retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        stringRequest.setShouldCache(false);
        AppController.getmInstance(getContext()).addToRequestQueue(stringRequest);
    }


    public void showDialogMessage(String message) {
        // Nothing is shown once the fragment has no context.
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext());
            // The dialog cannot be cancelled, so its close button is the only way out, and that
            // button always leads on to DashMyRequestsPosterActivity.
            dialog.setCancelable(false);
            // A transparent window background lets only the custom layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_error_dialog);

            TextView mesage_label = (TextView) dialog.findViewById(R.id.error_message);
            TextView close_button = (TextView) dialog.findViewById(R.id.close_dialog);

            mesage_label.setText(message);
            close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redirection of the screen
                    dialog.dismiss();
                    Intent intent = new Intent(getContext(), DashMyRequestsPosterActivity.class);
                    // CLEAR_TOP removes any activities above an existing instance of the target
                    // activity in the task, rather than stacking a new copy on top of them.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            });
            // Applied after setContentView, this makes the dialog as wide as the screen and only
            // as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }
}
