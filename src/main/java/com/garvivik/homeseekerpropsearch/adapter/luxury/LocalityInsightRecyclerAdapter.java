/*
 * Binds a list of locality JSON records to RecyclerView rows, each showing a capitalized name and
 * an image that Glide loads from the record's image field. onCreateViewHolder inflates the layout
 * id given to the constructor, and the holder looks up its three views once. onBindViewHolder then
 * fills those views for each position. Tapping the image passes the whole record, together with
 * the city id stored at construction, to the click interface.
 */
package com.garvivik.homeseekerpropsearch.adapter.luxury;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.LocalityInsightClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list reference from the caller is stored as is, so getItemCount and binding follow later
 * edits to that list once the adapter is notified.
 */
public class LocalityInsightRecyclerAdapter extends RecyclerView.Adapter<LocalityInsightRecyclerAdapter.LocalityInsightRecyclerViewHolder> {
    Context context;
    List<JSONObject> localityInsightList;
    int recycleItemLayout;
    LocalityInsightClickInterface localityInsightClickInterface;
    /**
     * This value does not come from any row. The same value is handed back unchanged with every
     * image click.
     */
    String cityID;

    BasicValidations basicValidations = new BasicValidations();

    public class LocalityInsightRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView location_name;
        public ImageView location_image;
        public LinearLayout recycler_item;

        public LocalityInsightRecyclerViewHolder(View itemView) {
            super(itemView);
            location_name = itemView.findViewById(R.id.location_name);
            location_image = itemView.findViewById(R.id.location_image);
            recycler_item = itemView.findViewById(R.id.recycler_item);
        }
    }

    public LocalityInsightRecyclerAdapter(Context context, List<JSONObject> localityInsightList, int recycleItemLayout,
                                          String cityID, LocalityInsightClickInterface localityInsightClickInterface) {
        this.localityInsightList = localityInsightList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.localityInsightClickInterface = localityInsightClickInterface;
        this.cityID = cityID;
    }

    @Override
    public LocalityInsightRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new LocalityInsightRecyclerAdapter.LocalityInsightRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalityInsightRecyclerViewHolder holder, int position) {
        final JSONObject listObj = localityInsightList.get(position);
        try {
            // optString returns an empty string for a missing key, so the id and link never throw.
            // The get calls on the next two lines throw JSONException when their key is absent,
            // which sends the whole bind to the catch block.
            String localityID = listObj.optString("cityLocID").trim();
            String localityName = listObj.get("cityLocName").toString().trim();
            String cityLocImageName = listObj.get("cityLocImageName").toString().trim();
            String localityLink = listObj.optString("link").trim();
            if (basicValidations.sanatizeString(localityName)) {
                holder.location_name.setVisibility(View.VISIBLE);
                // The alpha range is 0 to 255, so 150 leaves the name's background about 59%
                // opaque (150/255 ≈ 0.59). The image behind it stays partly visible.
                holder.location_name.getBackground().setAlpha(150);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(localityName));
            } else {
                holder.location_name.setVisibility(View.GONE);
            }

            // Glide decodes to at most 512x512, and fitCenter keeps the aspect ratio inside that
            // box. The same default drawable covers loading, a failed load and a null model.
            RequestOptions options = new RequestOptions()
                    .override(512, 512)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);

            if (holder.location_image.getContext() != null) {
                Glide.with(holder.location_image.getContext())
                        .load(cityLocImageName)
                        .apply(options)
                        .into(holder.location_image);

                // The listener is set on every bind, so a recycled holder always reports the
                // record now bound to it.
                holder.location_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localityInsightClickInterface.onLocalityInsightClick(listObj, cityID);
                    }
                });
            }

        } catch (JSONException e) {
            // Logged, and the row's views are cleared so nothing from a previous row remains.
            e.printStackTrace();
            // The name is hidden here, and the lines after it cancel any pending load and drop the
            // old listener. Without this, a recycled holder could keep a previous row's image or
            // click target.
            holder.location_name.setVisibility(View.GONE);
            Glide.with(holder.location_image.getContext()).clear(holder.location_image);
            holder.location_image.setImageResource(R.drawable.property_default_bg_no_text);
            holder.location_image.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the shared list, so an empty list shows no rows.
        return localityInsightList.size();
    }
}
