/*
 * Shows a paged list of saved user searches, each a JSON object holding a nested "search_tags"
 * object. Binding the last item calls the bottom-reached listener so the host can fetch more, and
 * addJObject appends the new items and refreshes the list. Each row shows purpose, location, BHK,
 * property type and budget, with small-text HTML labels. Tapping the row or the alert icon passes
 * the whole JSON object to the click interface. If the JSON cannot be read, the row's texts are
 * blanked and its listeners removed, so a recycled view keeps no values from an earlier row.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.UserSearchListClickInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchRecyclerAdapter extends RecyclerView.Adapter<UserSearchRecyclerAdapter.UserSearchRecyclerViewHolder>{
    /**
     * Items are appended to this same list by addJObject, so it must be a list that supports add.
     */
    private List<JSONObject> rvJObjectList;
    Context context;
    int recyclerItemLayout;
    private UserSearchListClickInterface userSearchListClickInterface;

    /**
     * Set through setOnBottomReachedListener and called without a null check, so it must be set
     * before the last row is bound.
     */
    OnBottomReachedListener onBottomReachedListener;

    BasicValidations basicValidations = new BasicValidations();


    public UserSearchRecyclerAdapter(Context context, List<JSONObject> rvJObjectList,
                                     int recyclerItemLayout,
                                     UserSearchListClickInterface userSearchListClickInterface){
        this.rvJObjectList = rvJObjectList;
        this.context = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.userSearchListClickInterface = userSearchListClickInterface;
    }

    @Override
    public UserSearchRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View userSearchLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(this.recyclerItemLayout, parent, false);
        // create ViewHolder
        UserSearchRecyclerViewHolder userSearchRecyclerViewHolder =
                new UserSearchRecyclerViewHolder(userSearchLayoutView);
        return userSearchRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(UserSearchRecyclerViewHolder holder, int i) {
        // Fires whenever the last index is bound, including when it is bound again after scrolling
        // back. With 10 items it fires at i == 9, and after addJObject it fires at the new last
        // index.
        if (i == rvJObjectList.size() - 1){
            onBottomReachedListener.onBottomReached(i);
        }

        final JSONObject jsonMainObject = rvJObjectList.get(i);
        try {
            // The cast requires "search_tags" to hold a JSON object, and each get below throws
            // JSONException if its key is missing.
            JSONObject searchTags = (JSONObject) jsonMainObject.get("search_tags");
            String purpose = searchTags.get("purpose").toString().trim();
            String location = searchTags.get("location").toString().trim();
            String bhk = searchTags.get("bhk").toString().trim();
            String property_type = searchTags.get("property_type").toString().trim();
            String budget = searchTags.get("budget").toString().trim();
            // The value is not used, but get still throws when "object" is missing, which sends
            // the row to the catch block.
            searchTags.get("object").toString().trim();

            // A purpose of "sell" is shown as "Buy"; any other value goes through
            // capitalizeFirstAlpha.
            if (basicValidations.sanatizeString(purpose) && purpose.equalsIgnoreCase("sell")) {
                holder.purpose.setText("Buy");
            } else {
                holder.purpose.setText(basicValidations.capitalizeFirstAlpha(purpose));
            }
            holder.location.setText(basicValidations.capitalizeFirstAlpha(location));

            // For a bhk of "2" this renders a small "2 " followed by "BHK".
            String bhkTagText = "<small>" + bhk + " </small> BHK";
            holder.bhk.setText(Html.fromHtml(bhkTagText));

            String prop_type_tag_text = "<small>Property Type:</small> " + property_type;
            holder.property_type.setText(Html.fromHtml(prop_type_tag_text));

            String budget_tag_text = "<small>Budget:</small> " + budget;
            holder.budget.setText(Html.fromHtml(budget_tag_text));

            // The row and the alert icon send the same callback with the full JSON object, so the
            // receiver must tell the two apart from that object alone.
            holder.layout_user_search_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userSearchListClickInterface.onUserSearchItemClick(jsonMainObject);
                }
            });

            holder.set_alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userSearchListClickInterface.onUserSearchItemClick(jsonMainObject);
                }
            });

        } catch (JSONException e) {
            // Clears every field and both listeners so the view cannot show or act on a previous
            // row's data.
            e.printStackTrace();
            holder.purpose.setText("");
            holder.location.setText("");
            holder.bhk.setText("");
            holder.property_type.setText("");
            holder.budget.setText("");
            holder.layout_user_search_item.setOnClickListener(null);
            holder.set_alert.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // No footer row is added, so the last data index is also the last adapter position that
        // the bottom check watches.
        return this.rvJObjectList.size();
    }

    /**
     * Adds the new items in order, then refreshes all rows through notifyDataSetChanged instead of
     * announcing only the inserted range.
     */
    public void addJObject(List<JSONObject> tempJObjectList){
        for (JSONObject jsonObject: tempJObjectList){
            this.rvJObjectList.add(jsonObject);
        }
        notifyDataSetChanged();
    }

    public class UserSearchRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView purpose;
        public TextView location;
        public TextView bhk;
        public TextView property_type;
        public TextView budget;
        public ImageView set_alert;
        public RelativeLayout layout_user_search_item;

        public UserSearchRecyclerViewHolder(View view) {
            super(view);
            purpose = view.findViewById(R.id.purpose);
            location = view.findViewById(R.id.location);
            bhk = view.findViewById(R.id.bhk);
            property_type = view.findViewById(R.id.property_type);
            budget = view.findViewById(R.id.budget);
            set_alert = view.findViewById(R.id.set_alert);
            layout_user_search_item = view.findViewById(R.id.layout_user_search_item);
        }
    }

    /**
     * Must be called before the list reaches its last row, because onBindViewHolder calls this
     * listener directly.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){

        this.onBottomReachedListener = onBottomReachedListener;
    }
}
