/*
 * Shows collection tags as selectable chips, with one chip highlighted at a time. row_index holds
 * the highlighted position. Binding highlights that row and shows its "why recommend" link. A chip
 * tap reports the tag id, moves row_index and rebinds every row so the old highlight is cleared.
 * When the adapter is built with the RecyclerView, a tap also scrolls the list to the tapped chip.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.WhyRecommendActivity;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.model.CollectionTag;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

public class CollectionRecyclerAdapter extends RecyclerView.Adapter<CollectionRecyclerAdapter.CollectionViewHolder> {

    List<CollectionTag> collectionTagList;
    int recyclerItemLayout;
    Context context;
    RecyclerView collection_recycler_view;
    /**
     * Highlighted position. It starts at 0, so the first chip is highlighted before any tap.
     */
    int row_index = 0;

    RecyclerItemClickInterface recyclerItemClickInterface;



    // Constructor: Pass data to the recyclerView Adapter
    public CollectionRecyclerAdapter(Context mCntx, RecyclerView collection_recycler_view, List<CollectionTag> collectionTagList, int recyclerItemLayout, RecyclerItemClickInterface recyclerItemClickInterface) {
        this.context = mCntx;
        this.collection_recycler_view = collection_recycler_view;
        this.collectionTagList = collectionTagList;
        this.recyclerItemLayout = recyclerItemLayout;
        this.recyclerItemClickInterface = recyclerItemClickInterface;
    }

    /**
     * collection_recycler_view stays null with this constructor. The chip click handler then skips
     * the scroll and only calls back.
     */
    public CollectionRecyclerAdapter(Context mCntx, List<CollectionTag> collectionTagList, int recyclerItemLayout, RecyclerItemClickInterface recyclerItemClickInterface) {
        this.context = mCntx;
        this.collectionTagList = collectionTagList;
        this.recyclerItemLayout = recyclerItemLayout;
        this.recyclerItemClickInterface = recyclerItemClickInterface;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the View using the custom layout
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(recyclerItemLayout, parent, false);

        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CollectionViewHolder holder, final int position) {

        final CollectionTag collectionTag = collectionTagList.get(position);

        // getName must not return null, because toLowerCase is called on it.
        final String collectionName = collectionTag.getName();

        // The match is case-insensitive, so names containing "Individual" or "INDIVIDUAL" pass
        // through removeIndividualTag before display. The tag object itself keeps its full name.
        if ( collectionName.toLowerCase().contains( "individual" ) ) {

            String removeIndividualTag = BasicValidations.removeIndividualTag( collectionName );
            holder.tv_collection.setText( removeIndividualTag );

        } else {

            holder.tv_collection.setText(collectionName);
        }

        // Both branches set the background and the link's visibility, because a recycled holder
        // may have been the highlighted row.
        if ( position == row_index ) {

            activateCollectionUI( true, holder );

            holder.why_recommend.setVisibility(View.VISIBLE);

            holder.why_recommend.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens WhyRecommendActivity from the link's own context, passing the tag's id
                    // as the "ip_id" extra.
                    Intent whyRecommendIntent = new Intent( holder.why_recommend.getContext(), WhyRecommendActivity.class );
                    whyRecommendIntent.putExtra("ip_id",collectionTag.getId());
                    holder.why_recommend.getContext().startActivity(whyRecommendIntent );

                }
            } );

        } else {
            activateCollectionUI(false, holder);
            holder.why_recommend.setVisibility(View.GONE);
        }

        // position is the value captured at bind time. notifyDataSetChanged rebinds all rows,
        // which refreshes every listener with current positions.
        holder.layout_collection.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                if ( collection_recycler_view != null ) collection_recycler_view.smoothScrollToPosition( position );
                // The callback runs before row_index changes, so during the callback row_index
                // still points to the previously highlighted chip.
                recyclerItemClickInterface.onRecyclerItemClick( collectionTag.getId() );
                row_index = position;
                // The full rebind is what clears the old chip's highlight and link. Notifying only
                // the tapped position would leave two chips highlighted.
                notifyDataSetChanged();

            }
        } );
    }


    /**
     * true gives the solid amber background and false the grey border. The drawables come from the
     * constructor context, which must be non-null.
     */
    private void activateCollectionUI( boolean status, CollectionViewHolder holder ) {

        if ( status == true )

            holder.layout_collection.setBackground( context.getDrawable( R.drawable.ripple_solid_circular_amber50 ) );

        else

            holder.layout_collection.setBackground( context.getDrawable( R.drawable.ripple_border_circular_grey ) );
    }

    @Override
    public int getItemCount() {
        return collectionTagList.size();
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_collection;
        public LinearLayout layout_collection;
        public TextView why_recommend;

        public CollectionViewHolder(View itemView) {
            super(itemView);

            tv_collection = (TextView) itemView.findViewById(R.id.tv_collection);
            layout_collection = (LinearLayout) itemView.findViewById(R.id.layout_collection);
            why_recommend = (TextView) itemView.findViewById(R.id.why_recommend);
        }
    }
}
