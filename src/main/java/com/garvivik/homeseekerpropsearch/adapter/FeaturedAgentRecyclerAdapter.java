/*
 * Lists featured agents as cards and adds one extra "view all" row after the last agent, so the
 * adapter reports one more item than the list holds. getItemViewType marks that final position as
 * ITEM_ADD. onCreateViewHolder inflates add_action_recycler_end for it and the caller's layout for
 * every other position. onBindViewHolder routes each holder to setupRecyclerEndAction or
 * setupFeaturedAgentList by the holder's view type. Agent cards open NewAgentDetailsActivity with
 * the agent's userUrlKey, and the end row opens AgentListingActivity.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.AgentListingActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.garvivik.homeseekerpropsearch.view.FeaturedAgentRecyclerViewHolder;
import com.garvivik.homeseekerpropsearch.view.ViewAllActionRecyclerViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedAgentRecyclerAdapter extends RecyclerView.Adapter {
    private List<JSONObject> featuredAgentList;
    private Context context;
    int recycleItemLayout;
    /**
     * View-type codes: ITEM_LAYOUT for agent cards and ITEM_ADD for the trailing view-all row.
     */
    private static final int ITEM_LAYOUT = 1,ITEM_ADD=0;

    BasicValidations basicValidations = new BasicValidations();
    RecyclerView.ViewHolder viewHolder;

    public FeaturedAgentRecyclerAdapter(Context context, List<JSONObject> featuredAgentList,
                                        int recycleItemLayout) {
        this.featuredAgentList = featuredAgentList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());

        // The view type decides which holder class is built, which is what makes the casts in
        // onBindViewHolder line up.
        if (viewType == ITEM_LAYOUT) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
            viewHolder = new FeaturedAgentRecyclerViewHolder(view);

        } else {
            final View view = inflater.inflate(R.layout.add_action_recycler_end, parent, false);
            viewHolder = new ViewAllActionRecyclerViewHolder(view);
        }
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder keeps the view type it was created with, so each cast matches the class
        // onCreateViewHolder built for that type.
        if (holder.getItemViewType()==ITEM_LAYOUT) {
            setupFeaturedAgentList((FeaturedAgentRecyclerViewHolder) holder, position);
        } else {
            setupRecyclerEndAction((ViewAllActionRecyclerViewHolder) holder, position);
        }
    }

    /**
     * position is not used because there is exactly one end row, at the position after the last
     * agent.
     */
    private void setupRecyclerEndAction(final ViewAllActionRecyclerViewHolder holder, int position) {
        holder.view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aL_intent=new Intent(holder.view_all.getContext(),AgentListingActivity.class);
                context.startActivity(aL_intent);
            }
        });
    }

    private void setupFeaturedAgentList(FeaturedAgentRecyclerViewHolder holder, int position) {
        // Every key read with get below is required. A missing one throws JSONException and the
        // row is shown blank.
        JSONObject jsonObjectFeaturedAgent = featuredAgentList.get(position);


        try {
            String companyName=jsonObjectFeaturedAgent.get("userCompanyName").toString().trim();
            String companyLogo=jsonObjectFeaturedAgent.get("userCompanyLogo").toString().trim();
            String userProfilePicture=jsonObjectFeaturedAgent.get("userProfilePicture").toString().trim();
            String userFirstName=jsonObjectFeaturedAgent.get("userFirstName").toString().trim();
            final String userUrlKey=jsonObjectFeaturedAgent.get("userUrlKey").toString().trim();
            String userAddress1=jsonObjectFeaturedAgent.get("userAddress1").toString().trim();
            String sellCount=jsonObjectFeaturedAgent.get("sellCount").toString().trim();
            String rentCount=jsonObjectFeaturedAgent.get("rentCount").toString().trim();
            // Both fields are optional and default to empty, which hides their badges.
            String userVerified="",userGoldPartner="";

            if(jsonObjectFeaturedAgent.has("userVerified")) {
                userVerified = jsonObjectFeaturedAgent.get("userVerified").toString().trim();
            }

            if(jsonObjectFeaturedAgent.has("userGoldPartner")) {
                userGoldPartner = jsonObjectFeaturedAgent.get("userGoldPartner").toString().trim();
            }

            // The verified icon shows only for "yes" in any case; any other value, or an empty
            // one, hides it.
            if(basicValidations.sanatizeString(userVerified)){
                if(userVerified.equalsIgnoreCase("yes")){
                    holder.verified_agent_icon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.verified_agent_icon.setVisibility(View.GONE);
                }
            }
            else {
                holder.verified_agent_icon.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(userGoldPartner)){

                // The gold badge shows for "1" or any text Integer.parseInt reads as 1, such as
                // "+1" or "01"; "2", "true" or an empty value hide it.
                if(userGoldPartner.equalsIgnoreCase("1") || parsesToOne(userGoldPartner)){
                    holder.gold_verified_badge.setVisibility(View.VISIBLE);
                }
                else {
                    holder.gold_verified_badge.setVisibility(View.GONE);
                }
            }
            else {
                holder.gold_verified_badge.setVisibility(View.GONE);
            }

            // The user icon stands in while loading, on error, and when the model is null.
            RequestOptions options=new RequestOptions()
                    .placeholder(R.drawable.icon_user_2)
                    .fallback(R.drawable.icon_user_2)
                    .error(R.drawable.icon_user_2);

            if(context!=null){
                // Image order is company logo, then profile picture. With neither, loading null
                // makes Glide show the fallback icon and replaces any earlier request on this
                // recycled view.
                if(!TextUtils.isEmpty(companyLogo)){
                    Glide.with(context)
                            .load(companyLogo)
                            .apply(options)
                            .into(holder.agent_image);
                }
                else if(!TextUtils.isEmpty(userProfilePicture)){
                    Glide.with(context)
                            .load(userProfilePicture)
                            .apply(options)
                            .into(holder.agent_image);
                }
                else {
                    Glide.with(context)
                            .load((String) null)
                            .apply(options)
                            .into(holder.agent_image);
                }
            }

            if(basicValidations.sanatizeString(companyName)){
                holder.agent_name.setVisibility(View.VISIBLE);
                String _companyName=companyName;
                // Names over 25 characters are cut to their first 25 plus "..."; a 30-character
                // name shows 25 characters and the dots. The cut is made before
                // capitalizeFirstAlpha runs.
                if(companyName.length()>25){
                    _companyName=_companyName.substring(0,25)+"...";
                }
                holder.agent_name.setText(basicValidations.capitalizeFirstAlpha(_companyName));
            }
            else {
                holder.agent_name.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(userAddress1)){
                holder.agent_location.setVisibility(View.VISIBLE);
                String _userAddress1=userAddress1;
                if(userAddress1.length()>25){
                    _userAddress1=_userAddress1.substring(0,25)+"...";
                }
                holder.agent_location.setText(basicValidations.capitalizeFirstAlpha(_userAddress1));
            }
            else {
                holder.agent_location.setVisibility(View.GONE);
            }

            // A count of exactly "0" is shown as is; any other accepted value gets " +", so "12"
            // reads "12 +". A rejected value hides both the count and its wrapper.
            if(basicValidations.sanatizeString(sellCount)){
                holder.buy_wrapper.setVisibility(View.VISIBLE);
                holder.buy_count.setVisibility(View.VISIBLE);
                if(!sellCount.equalsIgnoreCase("0")){
                    holder.buy_count.setText(sellCount+" +");
                }
                else {
                    holder.buy_count.setText(sellCount);
                }
            }
            else {
                holder.buy_wrapper.setVisibility(View.GONE);
                holder.buy_count.setVisibility(View.GONE);
            }

            // Same rule as the sell count: "0" stays bare, other values get " +", and rejected
            // ones hide the count with its wrapper.
            if(basicValidations.sanatizeString(rentCount)){
                holder.rent_wrapper.setVisibility(View.VISIBLE);
                holder.rent_count.setVisibility(View.VISIBLE);
                if(!rentCount.equalsIgnoreCase("0")){
                    holder.rent_count.setText(rentCount+" +");
                }
                else {
                    holder.rent_count.setText(rentCount);
                }
            }
            else {
                holder.rent_wrapper.setVisibility(View.GONE);
                holder.rent_count.setVisibility(View.GONE);
            }



            // The listener captures this row's userUrlKey, so a rebind replaces it with the new
            // agent's key.
            holder.featured_agent_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent da_intent=new Intent(holder.featured_agent_recycler_item_id.getContext(),NewAgentDetailsActivity.class);

                    da_intent.putExtra("userUrlKey",userUrlKey);
                    context.startActivity(da_intent);

                }
            });

        } catch (JSONException e) {
            // Every badge, label and listener is reset, so the holder shows nothing from the agent
            // it was bound to before.
            e.printStackTrace();
            holder.featured_agent_recycler_item_id.setOnClickListener(null);
            holder.verified_agent_icon.setVisibility(View.GONE);
            holder.gold_verified_badge.setVisibility(View.GONE);
            holder.agent_name.setVisibility(View.GONE);
            holder.agent_location.setVisibility(View.GONE);
            holder.buy_wrapper.setVisibility(View.GONE);
            holder.buy_count.setVisibility(View.GONE);
            holder.rent_wrapper.setVisibility(View.GONE);
            holder.rent_count.setVisibility(View.GONE);
            if(context!=null){
                // The pending Glide request is cleared first so that a load still running for the
                // earlier agent cannot later replace the default icon set below.
                Glide.with(context).clear(holder.agent_image);
            }
            holder.agent_image.setImageResource(R.drawable.icon_user_2);
        }

    }

    /**
     * Returns false for any text Integer.parseInt rejects, such as "yes" or "1.0", instead of
     * throwing.
     */
    private static boolean parsesToOne(String value) {
        try {
            return Integer.parseInt(value)==1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last agent is the end row; with an empty list, position 0
        // is that row and only the view-all action shows.
        return (position == featuredAgentList.size()) ? ITEM_ADD : ITEM_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the view-all row: 3 agents give 4 items, with positions 0 to 2 as agents
        // and 3 as the end row.
        return featuredAgentList.size()+1;
    }
}
