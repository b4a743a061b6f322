/*
 * Shows requirement tags as a row of chips, with at most one highlighted. row_index holds the
 * highlighted position and starts at the first tag. A tap reports the tag's id to the
 * RequirementTagClickInterface, moves row_index to the tapped position and redraws every row so
 * the old highlight is cleared. When the adapter is built with a RecyclerView, a tap also
 * smooth-scrolls that view to the tapped chip.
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
import com.garvivik.homeseekerpropsearch.core.RequirementTagClickInterface;
import com.garvivik.homeseekerpropsearch.model.CollectionTag;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

public class RequirementTagsRecyclerAdapter extends RecyclerView.Adapter<RequirementTagsRecyclerAdapter.RequirementViewHolder> {

    List<CollectionTag> collectionTagList;
    Context context;
    RequirementTagClickInterface requirementTagClickInterface;
    int recyclerItemLayout;
    RecyclerView requirement_tag_recycler_view;
    /**
     * Position of the highlighted chip, shared by all rows and read on every bind; 0 highlights
     * the first tag before any tap.
     */
    int row_index = 0;

    /**
     * This variant keeps the RecyclerView, so taps also scroll it to the tapped chip.
     */
    public RequirementTagsRecyclerAdapter(Context context, RecyclerView requirement_tag_recycler_view, List<CollectionTag> collectionTagList, int recyclerItemLayout, RequirementTagClickInterface requirementTagClickInterface) {
        this.collectionTagList = collectionTagList;
        this.context = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.requirementTagClickInterface = requirementTagClickInterface;
        this.requirement_tag_recycler_view = requirement_tag_recycler_view;
    }


    /**
     * Leaves requirement_tag_recycler_view null, so taps report and highlight but do not scroll.
     */
    public RequirementTagsRecyclerAdapter(Context context, List<CollectionTag> collectionTagList, int recyclerItemLayout, RequirementTagClickInterface requirementTagClickInterface) {
        this.collectionTagList = collectionTagList;
        this.context = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.requirementTagClickInterface = requirementTagClickInterface;
    }

    @Override
    public RequirementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);

        return new RequirementViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RequirementViewHolder holder, final int position) {
        // The tag's name must be non-null, since toLowerCase is called on it.
        final CollectionTag collectionTag = collectionTagList.get(position);
        String collectionTagName = collectionTag.getName();
        // The match ignores case, so "Individual" and "INDIVIDUAL" both match. The original name,
        // not the lowercased copy, is passed to removeIndividualTag.
        if (collectionTagName.toLowerCase().contains("individual")) {
            collectionTagName = BasicValidations.removeIndividualTag(collectionTagName);
            holder.tv_collection.setText(collectionTagName);
        } else {
            holder.tv_collection.setText(collectionTagName);
        }

        // Both states are set on every bind because a reused holder may still carry the other
        // background.
        if (position == row_index) {
            activateCollectionUI(true, holder);
        } else {
            activateCollectionUI(false, holder);
        }

        /*On click requirement tag*/
        holder.layout_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was bound.
                if (requirement_tag_recycler_view != null) {
                    requirement_tag_recycler_view.smoothScrollToPosition(position);
                }
                // The listener hears the tag id before the highlight moves. notifyDataSetChanged
                // then rebinds all rows, so the previously highlighted chip loses its amber
                // background.
                requirementTagClickInterface.onRequirementItemClick(collectionTag.getId());
                row_index = position;
                notifyDataSetChanged();

            }
        });
    }

    /**
     * context must be non-null here, since it supplies both background drawables.
     */
    private void activateCollectionUI(boolean isActive, RequirementViewHolder holder) {

        if (isActive) {
            holder.layout_collection.setBackground(context.getDrawable(R.drawable.ripple_solid_circular_amber50));
        } else {
            holder.layout_collection.setBackground(context.getDrawable(R.drawable.ripple_border_circular_grey));
        }

    }

    @Override
    public int getItemCount() {
        // The count is the size of the tag list, which must not be null.
        return collectionTagList.size();
    }

    /**
     * The row layout must contain tv_collection as a TextView and layout_collection as a
     * LinearLayout.
     */
    public class RequirementViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_collection;
        public LinearLayout layout_collection;

        public RequirementViewHolder(View v) {
            super(v);
            tv_collection = (TextView) v.findViewById(R.id.tv_collection);
            layout_collection = (LinearLayout) v.findViewById(R.id.layout_collection);
        }

    }
}
