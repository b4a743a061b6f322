/*
 * Shows a list of FAQ questions for a request topic, one row per JSON record. Tapping a row passes
 * that record's question and answer to RequestFAQAnswerInterface. The adapter itself never shows
 * the answer. A record with a blank question, or one missing a required key, is hidden instead of
 * shown.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.RequestFAQAnswerInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardRequestTopicQuestionsAdapter extends RecyclerView.Adapter<DashboardRequestTopicQuestionsAdapter.DashViewHolder> {
    Context mContext;
    int recyclerItemLayout;
    BasicValidations basicValidations = new BasicValidations();
    /**
     * The caller's list is used as it is, and getItemCount reads its size directly.
     */
    List<JSONObject> faqJObjectList;
    RequestFAQAnswerInterface requestFAQAnswerInterface;

    public DashboardRequestTopicQuestionsAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> faqJObjectList, RequestFAQAnswerInterface requestFAQAnswerInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.faqJObjectList = faqJObjectList;
        this.requestFAQAnswerInterface = requestFAQAnswerInterface;
    }

    @NonNull
    @Override
    public DashboardRequestTopicQuestionsAdapter.DashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashboardRequestTopicQuestionsAdapter.DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardRequestTopicQuestionsAdapter.DashViewHolder holder, int position) {
        JSONObject faqObj = faqJObjectList.get(position);

        // raiseFaqID, question and answer are all required keys. If any is missing, the exception
        // is swallowed and the row is hidden, so its old click listener cannot be tapped.
        try {
            final String raiseFaqID = faqObj.get("raiseFaqID").toString().trim();
            final String question = faqObj.get("question").toString().trim();
            final String answer = faqObj.get("answer").toString().trim();
            // A question that fails sanatizeString hides the row, and the question text view is
            // left unchanged.
            if (basicValidations.sanatizeString(question)) {
                holder.request_topic_question_wrapper.setVisibility(View.VISIBLE);
                holder.question.setText(basicValidations.capitalizeFirstAlpha(question));
            } else {
                holder.request_topic_question_wrapper.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a recycled row never reports another
            // record's question. When the row is hidden it is attached but cannot be tapped.
            holder.request_topic_question_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question is passed as trimmed, without the capitalisation applied to the
                    // displayed text.
                    requestFAQAnswerInterface.requestFAQAnswer(question, answer);
                }
            });

        } catch (JSONException e) {
            holder.request_topic_question_wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return faqJObjectList.size();
    }

    /**
     * Caches the row's wrapper, question text and arrow image, so binding does not repeat the
     * findViewById lookups.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout request_topic_question_wrapper;
        public TextView question;
        public ImageView down_arrow;

        public DashViewHolder(@NonNull View itemView) {
            super(itemView);

            request_topic_question_wrapper = itemView.findViewById(R.id.request_topic_question_wrapper);
            question = itemView.findViewById(R.id.question);
            down_arrow = itemView.findViewById(R.id.down_arrow);
        }
    }
}
