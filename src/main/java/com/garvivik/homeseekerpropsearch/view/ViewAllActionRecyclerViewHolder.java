/*
 * Holds the single view_all text view of its row, looked up once so binding code can set its text
 * or click handling without searching the tree.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class ViewAllActionRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView view_all;

    public ViewAllActionRecyclerViewHolder(View view) {
        super(view);

        view_all = view.findViewById(R.id.view_all);
    }
}
