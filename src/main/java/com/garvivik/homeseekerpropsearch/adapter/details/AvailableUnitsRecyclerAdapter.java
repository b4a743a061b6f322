/*
 * Shows available units from a list of PropertyModel entries, each with a formatted name, an area,
 * a price and a cover image. onBindViewHolder hides the name or area when BasicValidations rejects
 * it. It prints either "Price On Request" or the rupee symbol followed by the raw price, and loads
 * the cover with Glide. Tapping the image opens PropertyDetailsActivity with the unit's key in the
 * "property_key" extra.
 */
package com.garvivik.homeseekerpropsearch.adapter.details;

import android.content.Context;
import android.content.Intent;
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
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.model.PropertyModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

public class AvailableUnitsRecyclerAdapter extends RecyclerView.Adapter<AvailableUnitsRecyclerAdapter.AvailableUnitsViewHolder> {
    private List<PropertyModel> propertyModelList;
    private Context mContext;
    int recyclerItemLayout;
    BasicValidations basicValidations;
    /**
     * Currency.getSymbol uses the default display locale, so the symbol shown can differ between
     * device locales.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    public AvailableUnitsRecyclerAdapter(Context context, List<PropertyModel> propertyModelList, int layoutResourceId) {
        // One helper instance serves every bind for the name and area checks and the name
        // formatting.
        basicValidations = new BasicValidations();
        mContext = context;
        recyclerItemLayout = layoutResourceId;
        this.propertyModelList = propertyModelList;
    }

    @NonNull
    @Override
    public AvailableUnitsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout_properties = inflater.inflate(recyclerItemLayout, parent, false);
        return new AvailableUnitsRecyclerAdapter.AvailableUnitsViewHolder(layout_properties);
    }

    @Override
    public void onBindViewHolder(@NonNull AvailableUnitsViewHolder holder, int position) {
        PropertyModel propertyModel = propertyModelList.get(position);
        final String propertyKey = propertyModel.getPropertyKey();
        final String price = propertyModel.getPrice();
        String name = propertyModel.getPropertyName();
        String area = propertyModel.getBuiltUpArea();
        String priceOnReq = propertyModel.getPriceOnReq();
        String coverImage = propertyModel.getPropCoverImage();

        // A name that fails the check is hidden with INVISIBLE, which keeps its space so rows stay
        // aligned.
        if(basicValidations.sanatizeString(name)){
            holder.name.setVisibility(View.VISIBLE);

            // Capitalisation runs before formatRKBHKTitle, and the row shows the result of both.
            name = basicValidations.capitalizeFirstAlpha(name);
            name = basicValidations.formatRKBHKTitle(name);
            holder.name.setText(name);
        }
        else{
            holder.name.setVisibility(View.INVISIBLE);
        }
        // Compared ignoring case, so "Yes" or "YES" also shows the request text; priceOnReq must
        // not be null.
        if(priceOnReq.equalsIgnoreCase("yes")){
            holder.price.setText("Price On Request");
        }
        else{
            // The price string is shown as stored, so "45,00,000" becomes "₹ 45,00,000" where the
            // locale gives that symbol.
            holder.price.setText(rupeeSymbol+" "+price);
        }
        if(basicValidations.sanatizeString(area)){
            holder.area.setVisibility(View.VISIBLE);
            holder.area.setText(area);
        }
        else{
            holder.area.setVisibility(View.INVISIBLE);
        }
        // Decodes at most 512x512, fits the image inside that box and caches both source and
        // resized data on disk.
        RequestOptions requestOptions = new RequestOptions()
                .override(512, 512)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text);
        // Adds the same drawable as the fallback for a null cover path; both loads below use these
        // options.
        RequestOptions fallbackOption = requestOptions.fallback(R.drawable.property_default_bg_no_text);
        if (holder.image.getContext() != null) {
            // Lower-casing first makes the "/defaultimage" match case-insensitive, and such covers
            // show the bundled drawable without a network load. coverImage must not be null.
            if (coverImage.toLowerCase().contains("/defaultimage")) {
                Glide.with(holder.image.getContext())
                        .load(R.drawable.property_default_bg_no_text)
                        .apply(fallbackOption)
                        .into(holder.image);
            } else {
                Glide.with(holder.image.getContext())
                        .load(coverImage)
                        .apply(fallbackOption)
                        .into(holder.image);
            }

            // The listener is replaced on every bind, so a recycled view always opens the unit
            // bound last.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started from the image view's own context, carrying the key captured when
                    // this row was bound.
                    Intent intent = new Intent(holder.image.getContext(), PropertyDetailsActivity.class);
                    intent.putExtra("property_key", propertyKey);
                    holder.image.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return propertyModelList.size();
    }

    /**
     * Caches the four views looked up from each inflated row layout.
     */
    public class AvailableUnitsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name ;
        TextView area ;
        TextView price;

        public AvailableUnitsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            area = itemView.findViewById(R.id.area);
            price = itemView.findViewById(R.id.price);
        }
    }
}
