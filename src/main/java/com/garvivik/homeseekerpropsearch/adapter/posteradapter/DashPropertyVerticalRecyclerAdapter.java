/*
 * Shows one row per element of listingCount; only the length of that array is used. Each row's
 * view_stats control starts DashPropertyStatsPosterActivity with no extras, using the context
 * given to the constructor.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.DashPropertyStatsPosterActivity;

public class DashPropertyVerticalRecyclerAdapter extends RecyclerView.Adapter<DashPropertyVerticalRecyclerAdapter.DashVerticalListViewHolder> {

    private Context mContext;
    int recyclerItemLayout;
    /**
     * Only its length is read, as the item count; its values are never shown.
     */
    String[] listingCount;

    public DashPropertyVerticalRecyclerAdapter(Context context, int item_layout, String[] listingCount){
        this.mContext=context;
        this.recyclerItemLayout=item_layout;
        this.listingCount = listingCount;
    }

    @Override
    public DashPropertyVerticalRecyclerAdapter.DashVerticalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,parent,false);
        return new DashPropertyVerticalRecyclerAdapter.DashVerticalListViewHolder(view);
    }

    @Override public void onBindViewHolder(final DashPropertyVerticalRecyclerAdapter.DashVerticalListViewHolder holder, final int position) {
        holder.view_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the adapter's stored context rather than the row view's
                // context, so that stored context must be able to start activities.
                Intent intent = new Intent(mContext, DashPropertyStatsPosterActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array would fail here, so the constructor needs a non-null array, which may be
        // empty.
        return this.listingCount.length;
    }

    /**
     * Caches only the stats control, which is the one view this adapter binds.
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {
        public TextView view_stats;

        public DashVerticalListViewHolder(View itemView) {
            super(itemView);
            view_stats = itemView.findViewById(R.id.view_stats);
        }
    }
}
