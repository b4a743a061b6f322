/*
 * Binds a list of JSON bundle records to rows that show each bundle's title and, on tap, pass the
 * bundle's parsed filter object, collection URL and title to the SearchCollectionClickListener
 * given at construction. The adapter keeps the caller's list rather than a copy, and both the item
 * count and the data are read straight from it, so the caller must notify the adapter after
 * changing that list.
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

public class HomeExclusiveBundleRecyclerAdapter extends RecyclerView.Adapter<HomeExclusiveBundleRecyclerAdapter.ExclusiveBundleRecyclerViewHolder> {
    BasicValidations basicValidations = new BasicValidations();
    List<JSONObject> exclusiveBundleList;
    Context context;
    int recycleItemLayout;
    SearchCollectionClickListener searchCollectionClickListener;

    public HomeExclusiveBundleRecyclerAdapter(Context context, List<JSONObject> exclusiveBundleList, int recycleItemLayout, SearchCollectionClickListener searchCollectionClickListener) {
        this.exclusiveBundleList = exclusiveBundleList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.searchCollectionClickListener = searchCollectionClickListener;
    }

    @NonNull
    @Override
    public ExclusiveBundleRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the layout id passed to the constructor with attachToRoot false, because
        // RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new ExclusiveBundleRecyclerViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ExclusiveBundleRecyclerViewHolder holder, int position) {

        JSONObject collection = exclusiveBundleList.get(position);

        // Each record must hold title, strCollectionUrl and strEntiryFilters. A missing key, or a
        // strEntiryFilters string that is not a JSON object, throws JSONException, which is only
        // printed, so the steps after the failing one are skipped for that row.
        try {
            String title = collection.get("title").toString().trim();
            String strCollectionUrl = collection.get("strCollectionUrl").toString().trim();
            String entiryFiltersString = collection.get("strEntiryFilters").toString().trim();


            holder.exclusive_bundle.setText(title);

            // Parsed once per bind so the click handler reuses this same object instead of parsing
            // the string on every tap.
            final JSONObject entiryFiltersJObject = new JSONObject(entiryFiltersString);

            holder.exclusive_bundle_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchCollectionClickListener.onCollectionBundleClick(entiryFiltersJObject, strCollectionUrl, title);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return exclusiveBundleList.size();
    }

    public class ExclusiveBundleRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView exclusive_bundle;
        /**
         * Root layout of the row; its click starts the bundle callback, while exclusive_bundle
         * holds only the title text.
         */
        public LinearLayout exclusive_bundle_recycler_item_id;

        public ExclusiveBundleRecyclerViewHolder(View view) {
            super(view);

            exclusive_bundle = (TextView) view.findViewById(R.id.exclusive_bundle);
            exclusive_bundle_recycler_item_id = (LinearLayout) view.findViewById(R.id.exclusive_bundle_recycler_item_id);
        }
    }
}
