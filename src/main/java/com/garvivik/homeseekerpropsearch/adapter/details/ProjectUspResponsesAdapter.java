/*
 * Shows a list of strings, one per recycler row, each rendered as HTML in a single TextView
 * inflated from the layout given to the constructor.
 */
package com.garvivik.homeseekerpropsearch.adapter.details;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

public class ProjectUspResponsesAdapter extends RecyclerView.Adapter<ProjectUspResponsesAdapter.ProjectUspViewHolder> {

    private Context mContext;
    List<String> uspList;
    BasicValidations basicValidations = new BasicValidations();
    int recyclerItemLayout;

    public ProjectUspResponsesAdapter(Context mContext, int recyclerItemLayout, List<String> uspList) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.uspList = uspList;
    }

    @NonNull
    @Override
    public ProjectUspViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new ProjectUspViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectUspViewHolder holder, int position) {

        String uspValue = uspList.get(position);

        // Entries that fail sanatizeString clear the text, so a reused holder does not keep the
        // text from the row it last showed.
        if (basicValidations.sanatizeString(uspValue)) {
            // Html.fromHtml turns tags in the entry into styled text, so markup from the list
            // shows as formatting, not as raw tags.
            holder.proj_usp.setText(Html.fromHtml(uspValue));
        } else {
            holder.proj_usp.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list held by reference; changes to it appear only after the
        // adapter is notified.
        return uspList.size();
    }

    public class ProjectUspViewHolder extends RecyclerView.ViewHolder {
        public TextView proj_usp;

        public ProjectUspViewHolder(View view) {
            super(view);
            // Looked up once per holder and reused on every bind.
            proj_usp = (TextView) view.findViewById(R.id.proj_usp);
        }
    }

}
