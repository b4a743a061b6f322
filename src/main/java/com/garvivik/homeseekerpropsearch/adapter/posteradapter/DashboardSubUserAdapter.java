/*
 * Lists sub-user records as selectable rows, each showing a name and phone with a radio button,
 * and keeps a single choice in selectedPosition. A row click reports the SubUserModel to
 * SubUserActionInterface, records the position and rebinds every row so only that row's radio
 * stays checked. A second constructor takes only a String array, whose length sets how many rows
 * appear when no user list is present.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.model.SubUserModel;
import com.garvivik.homeseekerpropsearch.poster.core.SubUserActionInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

public class DashboardSubUserAdapter extends RecyclerView.Adapter<DashboardSubUserAdapter.DashViewHolder>{

    Context mContext;
    int recyclerItemLayout;
    /**
     * Null under the count constructor, which sends both binding and the item count down their
     * count paths.
     */
    List<SubUserModel> subUserList;
    SubUserActionInterface subUserActionInterface;
    /**
     * Only its length is read, by getItemCount.
     */
    String[] subUserCount;
    BasicValidations basicValidations = new BasicValidations();
    /**
     * -1 matches no row, so nothing is checked until the first click.
     */
    int selectedPosition = -1;


    /**
     * Rows show users only with this constructor, because onBindViewHolder reads subUserList and
     * every row click calls subUserActionInterface. The count constructor's rows keep the layout as
     * inflated.
     */
    public DashboardSubUserAdapter(Context mContext, int recyclerItemLayout, List<SubUserModel> subUserList, SubUserActionInterface subUserActionInterface){
        this.mContext               = mContext;
        this.recyclerItemLayout     = recyclerItemLayout;
        this.subUserList            = subUserList;
        this.subUserActionInterface = subUserActionInterface;
    }

    public DashboardSubUserAdapter(Context mContext, int recyclerItemLayout, String[] subUserCount){
        this.mContext               = mContext;
        this.recyclerItemLayout     = recyclerItemLayout;
        this.subUserCount           = subUserCount;
    }



    @Override
    public DashViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DashViewHolder holder, final int position) {

        if (subUserList == null)
            return;

        final SubUserModel subUserModel = subUserList.get(position);

        String userFirstName = subUserModel.getUserFirstName();
        String phoneNumber    = subUserModel.getUserPhone();

        // TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder text.
        if (!TextUtils.isEmpty(userFirstName)){
            holder.sub_user_name.setText(basicValidations.capitalizeFirstAlpha(userFirstName));
        }else
            holder.sub_user_name.setText("**Not Available**");

        if (!TextUtils.isEmpty(phoneNumber)){
            holder.sub_user_details.setText(phoneNumber);
        }else
            holder.sub_user_details.setText("**Not Available**");



        // Set in both directions because a recycled holder would otherwise keep the check from an
        // earlier row.
        if(position == selectedPosition)
            holder.selected_sub_user.setChecked(true);
        else
            holder.selected_sub_user.setChecked(false);

        // The interface hears of the click before the selection moves. notifyDataSetChanged then
        // rebinds all rows, so selecting row 3 after row 1 unchecks row 1 when it rebinds.
        holder.sub_user_recycler_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subUserActionInterface.onSubUserTabClick(subUserModel);
                selectedPosition= position;
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Counts the TextView's text up from initialValue to finalValue over 1.5 seconds, writing each
     * intermediate integer as it arrives.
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
        // The count comes from subUserCount only while subUserList is missing or empty.
        if(subUserList != null && subUserList.size()> 0){
          return  subUserList.size();
        }else {
        return subUserCount == null ? 0 : subUserCount.length;
        }
    }

    /**
     * Holds the row's views, found once from the inflated layout.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder{
        public TextView sub_user_details, sub_user_name;
        public RadioButton selected_sub_user;
        public LinearLayout sub_user_recycler_item;
         public DashViewHolder(View itemView) {
            super(itemView);
            sub_user_recycler_item = itemView.findViewById(R.id.sub_user_recycler_item);
            sub_user_details = itemView.findViewById(R.id.sub_user_details);
            sub_user_name = itemView.findViewById(R.id.sub_user_name);
            selected_sub_user = itemView.findViewById(R.id.selected_sub_user);
        }
    }


}
