/*
 * Builds one card for each entry of four parallel arrays: counts, labels, icon resource IDs and
 * synopsis texts. Binding formats the count according to the label. Counts above 20 for "Searches"
 * and above 30 for "Viewed" are capped with a "+" suffix, and other labels show the raw number.
 * Cards labelled "Searches", "Viewed", "Shortlisted", "Contacted" or "Site Visit" send their label
 * to the card click interface when tapped. The interface is set only by the seven-argument
 * constructor.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.UserJourneyCardClickInterface;

import timber.log.Timber;

public class UserJourneyAdapter extends RecyclerView.Adapter<UserJourneyAdapter.UserJourneyViewHolder>{
    private Context mContext;
    int recyclerItemLayout;

    /**
     * All four arrays are read at the same position, and the item count comes from
     * journeyLabelArr. The other three arrays therefore need at least as many entries, or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] journeyCountArr;
    String[] journeyLabelArr;
    int[] journeyIconArr;
    String[] journeySynopsisArr;

    UserJourneyCardClickInterface userJourneyCardClickInterface;
    SessionManager sessionManager;

    /**
     * This constructor leaves userJourneyCardClickInterface unset; the listeners bound below skip
     * the call while it is unset.
     */
    public UserJourneyAdapter(Context context, int recyclerItemLayout,
                              int[] journeyCountArr,
                              String[] journeyLabelArr,
                              int[] journeyIconArr,
                              String[] journeySynopsisArr){
        this.mContext = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.journeyCountArr = journeyCountArr;
        this.journeyIconArr = journeyIconArr;
        this.journeyLabelArr = journeyLabelArr;
        this.journeySynopsisArr = journeySynopsisArr;
    }

    /**
     * The only constructor that sets the card click interface, so only cards built this way report
     * taps.
     */
    public UserJourneyAdapter(Context context, int recyclerItemLayout,
                              int[] journeyCountArr,
                              String[] journeyLabelArr,
                              int[] journeyIconArr,
                              String[] journeySynopsisArr,
                              UserJourneyCardClickInterface userJourneyCardClickInterface){
        this.mContext = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.journeyCountArr = journeyCountArr;
        this.journeyIconArr = journeyIconArr;
        this.journeyLabelArr = journeyLabelArr;
        this.journeySynopsisArr = journeySynopsisArr;
        this.userJourneyCardClickInterface = userJourneyCardClickInterface;
    }

    @Override
    public UserJourneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View userJourneyCardView = LayoutInflater.from(parent.getContext())
                .inflate(this.recyclerItemLayout, parent, false);
        // create ViewHolder
        return new UserJourneyViewHolder(userJourneyCardView);
    }

    @Override
    public void onBindViewHolder(UserJourneyViewHolder holder, int position) {
        // The label drives both count formatting and click wiring, and every comparison ignores
        // case.
        final String labelName = journeyLabelArr[position];

        if (labelName.equalsIgnoreCase("Searches")){
            Timber.d("labelName: " + labelName);
            // A count of 25 shows "20+", while exactly 20 shows "20".
            if (journeyCountArr[position] > 20) {
                Timber.d("greater than 20");
                holder.user_journey_count.setText("20+");
            } else {
                Timber.d("less than 20");
                holder.user_journey_count.setText(String.valueOf(journeyCountArr[position]));
            }
        } else if (labelName.equalsIgnoreCase("Viewed")) {
            // A count of 31 shows "30+", while exactly 30 shows "30".
            if (journeyCountArr[position] > 30) {
                holder.user_journey_count.setText("30+");
            } else {
                holder.user_journey_count.setText(String.valueOf(journeyCountArr[position]));
            }
        } else {
            // Labels other than "Searches" and "Viewed" show the count unchanged, with no cap.
            holder.user_journey_count.setText(String.valueOf(journeyCountArr[position]));
        }
        // Each entry must be a drawable resource ID, because it is passed straight to
        // setImageResource.
        holder.user_journey_icon.setImageResource(journeyIconArr[position]);
        holder.user_journey_label.setText(labelName);
        // String.valueOf turns a null synopsis entry into the text "null" rather than failing.
        holder.user_journey_synopsis.setText(String.valueOf(journeySynopsisArr[position]));

        // The local copy is not read below; the listeners are attached through
        // holder.recycler_item_user_journey_id.
        final LinearLayout recycler_item_user_journey_id = holder.recycler_item_user_journey_id;

        // Only these five labels get a click listener in this call; a card with any other label
        // has none set here.
        if (labelName.equalsIgnoreCase("Searches")) {
            holder.recycler_item_user_journey_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userJourneyCardClickInterface != null)
                    userJourneyCardClickInterface.onJourneyCardClick(labelName);
                }
            });
        } else if (labelName.equalsIgnoreCase("Viewed")){
            holder.recycler_item_user_journey_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userJourneyCardClickInterface != null)
                    userJourneyCardClickInterface.onJourneyCardClick(labelName);
                }
            });
        } else if (labelName.equalsIgnoreCase("Shortlisted")) {
            holder.recycler_item_user_journey_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userJourneyCardClickInterface != null)
                    userJourneyCardClickInterface.onJourneyCardClick(labelName);
                }
            });
        } else if (labelName.equalsIgnoreCase("Contacted")) {
            holder.recycler_item_user_journey_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userJourneyCardClickInterface != null)
                    userJourneyCardClickInterface.onJourneyCardClick(labelName);
                }
            });
        } else if (labelName.equalsIgnoreCase("Site Visit")) {
            holder.recycler_item_user_journey_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userJourneyCardClickInterface != null)
                    userJourneyCardClickInterface.onJourneyCardClick(labelName);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The label array alone fixes the number of cards.
        return journeyLabelArr.length;
    }

    /**
     * Caches the card's views once per inflated layout so binding does no view lookups.
     */
    public class UserJourneyViewHolder extends RecyclerView.ViewHolder {
        public ImageView user_journey_icon;
        public LinearLayout recycler_item_user_journey_id;
        public TextView user_journey_count;
        public TextView user_journey_label;
        public TextView user_journey_synopsis;

        public UserJourneyViewHolder(View view) {
            super(view);
            user_journey_icon = view.findViewById(R.id.user_journey_icon);
            recycler_item_user_journey_id = view.findViewById(R.id.recycler_item_user_journey_id);
            user_journey_count = view.findViewById(R.id.user_journey_count);
            user_journey_label = view.findViewById(R.id.user_journey_label);
            user_journey_synopsis = view.findViewById(R.id.user_journey_synopsis);
        }

    }
}
