/*
 * Shows city JSON objects as RecyclerView rows with the capitalized city name, and reports a
 * tapped row's object to the click interface. After reporting, the click stores the tapped
 * position in selectedPosition and calls notifyDataSetChanged, which rebinds every visible row.
 * animateTextView is a separate helper that counts a TextView's text from one integer to another
 * over 1.5 seconds.
 */
package com.garvivik.homeseekerpropsearch.adapter.luxury;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.LuxuryCityClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuxuryCityAdapter extends RecyclerView.Adapter<LuxuryCityAdapter.LuxuryCityViewHolder> {
    Context mContext;
    int recyclerItemLayout;
    List<JSONObject> luxuryCityList;
    LuxuryCityClickInterface luxuryCityClickInterface;
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Holds -1 until the first tap. After that it holds the position of the most recently tapped
     * row.
     */
    int selectedPosition = -1;

    public class LuxuryCityViewHolder extends RecyclerView.ViewHolder {
        public TextView city_name;
        public LinearLayout luxury_city_recycler_item;

        public LuxuryCityViewHolder(View itemView) {
            super(itemView);
            luxury_city_recycler_item = itemView.findViewById(R.id.luxury_city_recycler_item);
            city_name = itemView.findViewById(R.id.city_name);
        }
    }

    public LuxuryCityAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> luxuryCityList, LuxuryCityClickInterface luxuryCityClickInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.luxuryCityList = luxuryCityList;
        this.luxuryCityClickInterface = luxuryCityClickInterface;
    }

    @Override
    public LuxuryCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new LuxuryCityAdapter.LuxuryCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LuxuryCityViewHolder holder, final int position) {
        final JSONObject listObj = luxuryCityList.get(position);
        try {
            // get throws JSONException when cityName is missing. The catch block then hides the
            // name and removes the click listener.
            String cityName = listObj.get("cityName").toString().trim();
            if (basicValidations.sanatizeString(cityName)) {
                holder.city_name.setVisibility(View.VISIBLE);
                holder.city_name.setText(basicValidations.capitalizeFirstAlpha(cityName));
            } else {
                holder.city_name.setVisibility(View.GONE);
            }

            // The listener captures the position passed to this bind. Because notifyDataSetChanged
            // rebinds the rows, each listener is recreated with a current position.
            holder.luxury_city_recycler_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    luxuryCityClickInterface.onLuxuryCityClick(listObj);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            // Removing the listener matters for recycled holders. Otherwise a holder would keep
            // the previous row's listener and report that row's object.
            holder.city_name.setVisibility(View.GONE);
            holder.luxury_city_recycler_item.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    /**
     * ofInt steps through whole numbers and writes each one as text. For example, going from 0 to
     * 100 shows "0" up to "100" over 1500 ms, paced by the animator's default easing.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    @Override
    public int getItemCount() {
        // The row count follows the list held by reference, so an empty list shows nothing.
        return luxuryCityList.size();
    }
}
