/*
 * Shows each exclusive-bundle JSON object as a row with its collection name. On tap it passes the
 * bundle's parsed filter object, its collection URL and its name to the
 * SearchCollectionClickListener from the constructor. The adapter does no navigation itself.
 * onBindViewHolder parses on every bind and either sets this row's listener or clears it, so a
 * recycled holder does not keep another bundle's tap.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SearchCollectionClickListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveBundleRecyclerAdapter extends RecyclerView.Adapter<ExclusiveBundleRecyclerAdapter.ExclusiveBundleRecyclerViewHolder> {

    List<JSONObject> exclusiveBundleList;
    Context context;
    int recycleItemLayout;
    /**
     * Receives every bundle tap; the caller decides what a click does with the filters, URL and
     * name.
     */
    SearchCollectionClickListener searchCollectionClickListener;
    BasicValidations basicValidations=new BasicValidations();

    public ExclusiveBundleRecyclerAdapter(Context context, List<JSONObject> exclusiveBundleList, int recycleItemLayout, SearchCollectionClickListener searchCollectionClickListener) {
        this.exclusiveBundleList = exclusiveBundleList;
        this.context = context;
        this.recycleItemLayout=recycleItemLayout;
        this.searchCollectionClickListener=searchCollectionClickListener;
    }

    @NonNull
    @Override
    public ExclusiveBundleRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new ExclusiveBundleRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExclusiveBundleRecyclerViewHolder holder, int position) {
        JSONObject jsonObjectExclusiveBundle = exclusiveBundleList.get(position);
        try {

            // collectionName, strCollectionUrl and strEntiryFilters are all required; a missing
            // one throws into the catch below, just like malformed filter text.
            final String collectionName=jsonObjectExclusiveBundle.get("collectionName").toString().trim();
            final String collectionUrl=jsonObjectExclusiveBundle.get("strCollectionUrl").toString().trim();
            // strEntiryFilters holds JSON as a string and is parsed a second time below. Malformed
            // text throws, and the row then shows only the name and has no click listener.
            final String entiryFiltersString=jsonObjectExclusiveBundle.get("strEntiryFilters").toString().trim();

            // Parsed once per bind, and the listener captures the resulting object, so a tap does
            // no parsing.
            final JSONObject entiryFiltersJObject=new JSONObject(entiryFiltersString);

            holder.exclusive_bundle.setText(collectionName);

            holder.exclusive_bundle_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchCollectionClickListener.onCollectionBundleClick(entiryFiltersJObject,collectionUrl,collectionName);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // optString yields an empty string when collectionName is missing, so this fallback
            // cannot throw for a missing name.
            holder.exclusive_bundle.setText(jsonObjectExclusiveBundle.optString("collectionName").trim());
            // Clearing the listener stops a recycled holder from firing the bundle that was bound
            // to it before.
            holder.exclusive_bundle_recycler_item_id.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // One row per bundle, with no extra rows.
        return exclusiveBundleList.size();
    }

    public class ExclusiveBundleRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView exclusive_bundle;
        public LinearLayout exclusive_bundle_recycler_item_id;

        public ExclusiveBundleRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            exclusive_bundle=itemView.findViewById(R.id.exclusive_bundle);
            exclusive_bundle_recycler_item_id=itemView.findViewById(R.id.exclusive_bundle_recycler_item_id);
        }
    }
}
