/*
 * Lists nearby places, each from a NearByModel, in rows that show only the place name. Tapping a
 * row joins the place's latitude, longitude, name and place type with "#" and passes that single
 * string to the RecyclerItemClickInterface given in the constructor. The row layout comes from the
 * caller and must contain the name and near_by_list_item ids.
 */
package com.garvivik.homeseekerpropsearch.adapter.locality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.RecyclerItemClickInterface;
import com.garvivik.homeseekerpropsearch.model.NearByModel;

import java.util.List;

public class NearByListingRecyclerAdapter extends RecyclerView.Adapter<NearByListingRecyclerAdapter.NearByListingViewHolder> {

    List<NearByModel> nearByModelList;
    int recyclerItemLayout;
    private Context mContext;
    RecyclerItemClickInterface recyclerItemClickInterface;

    /**
     * The raw List is assigned to a List<NearByModel> without a check, so any element of another
     * type fails with a ClassCastException when its row is bound.
     */
    public NearByListingRecyclerAdapter(Context mContext, int recyclerItemLayout, List nearByModelList, RecyclerItemClickInterface recyclerItemClickInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.nearByModelList = nearByModelList;
        this.recyclerItemClickInterface = recyclerItemClickInterface;

    }

    @Override
    public NearByListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(recyclerItemLayout, parent, false);
        return new NearByListingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NearByListingViewHolder nearByListingViewHolder, int position) {
        final NearByModel nearByModel = nearByModelList.get(position);
        String locName = nearByModel.getName();
        nearByListingViewHolder.name.setText(locName);
        // The listener is set again on each bind so that a recycled row reports its current place
        // rather than the one it last showed.
        nearByListingViewHolder.near_by_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, lat 12.9, lng 77.6, name "City Park" and type "park" give
                // "12.9#77.6#City Park#park"; a receiver splitting on "#" gets exactly four parts
                // only when no value contains "#".
                String listItemValue = nearByModel.getLat() + "#" + nearByModel.getLng() + "#" + nearByModel.getName() + "#" + nearByModel.getPlaceType();
                recyclerItemClickInterface.onRecyclerItemClick(listItemValue);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nearByModelList.size();
    }

    /**
     * The fields are package-private and are set once, when the row is inflated.
     */
    public class NearByListingViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout near_by_list_item;

        public NearByListingViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            near_by_list_item = (LinearLayout) v.findViewById(R.id.near_by_list_item);

        }
    }
}
