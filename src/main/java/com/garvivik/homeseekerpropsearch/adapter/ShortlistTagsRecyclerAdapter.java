/*
 * Shows shortlist collection tags as a row of chips, with at most one highlighted. row_index marks
 * the highlighted position and starts at the first tag. A tap reports the tag's id to the
 * ShortlistedTagClickInterface, moves row_index and rebinds every row so only the tapped chip is
 * drawn active. When the adapter is built with a RecyclerView, a tap also smooth-scrolls it to
 * that chip.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.ShortlistedTagClickInterface;
import com.garvivik.homeseekerpropsearch.model.CollectionTag;

import java.util.List;

public class ShortlistTagsRecyclerAdapter extends RecyclerView.Adapter<ShortlistTagsRecyclerAdapter.CollectionViewHolder> {

    List<CollectionTag> collectionTagList;
    Context context;
    int recyclerItemLayout;
    RecyclerView shortlist_tag_recycler_view;
    private ShortlistedTagClickInterface shortlistedTagClickListener;

    /**
     * Highlighted position, shared by all rows; 0 marks the first tag before any tap.
     */
    int row_index = 0;


    /**
     * This variant keeps the RecyclerView so that taps scroll it.
     */
    public ShortlistTagsRecyclerAdapter(Context context, RecyclerView shortlist_tag_recycler_view, List<CollectionTag> collectionTagList, int recyclerItemLayout, ShortlistedTagClickInterface shortlistedTagClickListener) {
        this.collectionTagList = collectionTagList;
        this.context = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.shortlistedTagClickListener = shortlistedTagClickListener;
        this.shortlist_tag_recycler_view = shortlist_tag_recycler_view;
    }

    /**
     * Leaves shortlist_tag_recycler_view null, so taps do not scroll.
     */
    public ShortlistTagsRecyclerAdapter(Context context, List<CollectionTag> collectionTagList, int recyclerItemLayout, ShortlistedTagClickInterface shortlistedTagClickListener) {
        this.collectionTagList = collectionTagList;
        this.context = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.shortlistedTagClickListener = shortlistedTagClickListener;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);

        return new CollectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, final int position) {
        final CollectionTag collectionTag = collectionTagList.get(position);
        String collectionTagName = collectionTag.getName();
        // The match ignores case, and the whole name is lowercased before "individual" is removed.
        // For example, "Individual Owner" becomes "individual owner" and then " owner", keeping
        // the leading space and losing its capitals.
        if (collectionTagName.toLowerCase().contains("individual")) {
            collectionTagName = collectionTagName.toLowerCase().replace("individual", "");
            holder.tv_collection.setText(collectionTagName);
        } else {
            holder.tv_collection.setText(collectionTagName);
        }

        /*On click collection tag*/
        holder.layout_collection.setOnClickListener(new View.OnClickListener() {
            // position and collectionTag are captured from this bind, so the tap reports the tag
            // that was shown here.
            @Override
            public void onClick(View view) {
                // Scrolls only when the first constructor supplied a RecyclerView.
                if (shortlist_tag_recycler_view != null) {
                    shortlist_tag_recycler_view.smoothScrollToPosition(position);
                }
                // The listener hears the id first. notifyDataSetChanged then rebinds every row, so
                // the old highlight is redrawn inactive.
                shortlistedTagClickListener.onShortlistedItemClick(collectionTag.getId());
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // Both states are set on each bind because a reused holder may still show the other
        // background.
        if (row_index == position) {
            activateCollectionUI(true, holder);
        } else {
            activateCollectionUI(false, holder);
        }
    }

    /**
     * context must be non-null, since it supplies both drawables.
     */
    private void activateCollectionUI(boolean isActive, CollectionViewHolder holder) {

        if (isActive) {
            holder.layout_collection.setBackground(context.getDrawable(R.drawable.ripple_solid_circular_amber50));
        } else {
            holder.layout_collection.setBackground(context.getDrawable(R.drawable.ripple_border_circular_grey));
        }
    }

    @Override
    public int getItemCount() {
        // The count is the tag list's size; the list must not be null.
        return collectionTagList.size();
    }

    /**
     * The row layout must have tv_collection as a TextView and layout_collection as a
     * LinearLayout.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_collection;
        public LinearLayout layout_collection;

        public CollectionViewHolder(View v) {
            super(v);
            tv_collection = (TextView) v.findViewById(R.id.tv_collection);
            layout_collection = (LinearLayout) v.findViewById(R.id.layout_collection);
        }
    }
}
