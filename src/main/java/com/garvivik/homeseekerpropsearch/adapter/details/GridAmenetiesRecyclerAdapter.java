/*
 * Fills an amenities grid from ProjectModel entries, each with a name and an icon string. An icon
 * string without "http" is treated as a drawable name and resolved to a bundled resource id.
 * Anything else, including null, is passed to Glide as it is. Both paths share the same
 * fit-center, disk-cached options, with the default property drawable as placeholder, error image
 * and null-model fallback.
 */
package com.garvivik.homeseekerpropsearch.adapter.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;

import java.util.List;

public class GridAmenetiesRecyclerAdapter extends RecyclerView.Adapter<GridAmenetiesRecyclerAdapter.AmenetiesViewHolder> {
    List<ProjectModel> amenityDetailsList;
    private Context mContext;
    int recyclerItemLayout;

    public GridAmenetiesRecyclerAdapter(Context context, int layoutResource, List<ProjectModel> amenitesList) {
        mContext = context;
        recyclerItemLayout = layoutResource;
        amenityDetailsList = amenitesList;
    }

    @NonNull
    @Override
    public AmenetiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout_properties = inflater.inflate(recyclerItemLayout, parent, false);
        return new GridAmenetiesRecyclerAdapter.AmenetiesViewHolder(layout_properties);
    }

    @Override
    public void onBindViewHolder(@NonNull AmenetiesViewHolder holder, int position) {
        ProjectModel amenityModel = amenityDetailsList.get(position);
        final String bankName = amenityModel.getAttributeName();
        final String bankIcon = amenityModel.getAttributeImage();
        int iconResource;

        // fitCenter scales the icon to fit inside the view; DiskCacheStrategy.ALL keeps both the
        // source and the transformed copies.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text);
        // With the fallback set, a null icon string, which takes the else branch, shows the
        // default drawable.
        RequestOptions fallbackOptions = requestOptions.fallback(R.drawable.property_default_bg_no_text);

        // Non-URL icons name a local drawable, with dashes mapped to underscores
        if(bankIcon != null && !bankIcon.contains("http")){
            String amenity_icon = bankIcon.replaceAll("-","_");
            // For example, "swimming-pool" becomes "swimming_pool" and is looked up as a drawable
            // in this app's package; getIdentifier returns 0 when no such drawable exists.
            iconResource = mContext.getResources().getIdentifier(amenity_icon, "drawable", mContext.getPackageName());
            if(mContext != null) {
                Glide.with(mContext)
                        .load(iconResource)
                        .apply(fallbackOptions)
                        .into(holder.amenity_icon);
            }
        }
        else {

            if (mContext != null) {
                Glide.with(mContext)
                        .load(bankIcon)
                        .apply(fallbackOptions)
                        .into(holder.amenity_icon);
            }
        }
        // The label is set on every bind, whichever path the icon took.
        holder.amenity_name.setText(bankName);
    }

    @Override
    public int getItemCount() {
        return amenityDetailsList.size();
    }

    /**
     * Caches the icon and name views of each inflated grid cell.
     */
    public class AmenetiesViewHolder extends RecyclerView.ViewHolder {
        ImageView amenity_icon;
        TextView amenity_name;

        public AmenetiesViewHolder(@NonNull View itemView) {
            super(itemView);
            amenity_icon = itemView.findViewById(R.id.amenity_icon);
            amenity_name = itemView.findViewById(R.id.amenity_name);
        }
    }
}
