/*
 * Binds a list of agent JSON records to RecyclerView rows, one JSONObject per row, inflating
 * whatever layout id the caller supplies. Each bind reads the record's fields, toggles the
 * verified and gold badges, the name and company lines, the avatar or initial letter and the sale
 * and rent counters, then wires a tap that opens agent details by userUrlKey. Binding the last
 * position calls the bottom-reached listener, so the caller can fetch another page and pass it to
 * addJObject, which appends to the same list and refreshes every row. Because rows are recycled,
 * each branch sets visibility explicitly, and a failed key read hides the whole row.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentListingRecyclerAdapter extends RecyclerView.Adapter<AgentListingRecyclerAdapter.AgentListViewHolder> {

    Context context;
    /**
     * The constructor stores the caller's list reference as is, so items added by addJObject or by
     * the caller both change what getItemCount reports.
     */
    private List<JSONObject> rvJObjectList;
    /**
     * Layout resource inflated for every row; it has to contain each view id the holder looks up,
     * or those holder fields end up null.
     */
    int recycleItemLayout;
    String rupeeSymbol = null;
    BasicValidations basicValidations;

    public class AgentListViewHolder extends  RecyclerView.ViewHolder{
        public CircleImageView profile_image;
        public TextView agent_name;
        public TextView agent_company_name;
        public TextView agent_sell_count;
        public TextView agent_rent_count;
        public TextView first_letter_name;
        public ImageView verified_agent_icon;
        public LinearLayout gold_partner_wrapper;
        public RelativeLayout agent_recycler_layout;

        /**
         * Views are looked up once per inflated row, so rebinding a recycled row reuses these
         * references instead of searching the tree again.
         */
        public AgentListViewHolder(View itemView) {
            super(itemView);

            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            agent_name = (TextView) itemView.findViewById(R.id.agent_name);
            agent_company_name = (TextView) itemView.findViewById(R.id.agent_company_name);
            agent_sell_count = (TextView) itemView.findViewById(R.id.agent_sell_count);
            agent_rent_count = (TextView) itemView.findViewById(R.id.agent_rent_count);
            first_letter_name = (TextView) itemView.findViewById(R.id.first_letter_name);
            verified_agent_icon = (ImageView) itemView.findViewById(R.id.verified_agent_icon);
            gold_partner_wrapper = (LinearLayout) itemView.findViewById(R.id.gold_partner_wrapper);
            agent_recycler_layout = (RelativeLayout) itemView.findViewById(R.id.agent_recycler_layout);
        }
    }

    public AgentListingRecyclerAdapter(Context context, List<JSONObject> rvJObjectList, int recycleItemLayout){
        this.context = context;
        this.rvJObjectList = rvJObjectList;
        this.recycleItemLayout = recycleItemLayout;
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
        basicValidations = new BasicValidations(context);
    }

    @Override
    public AgentListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(recycleItemLayout, viewGroup, false);
        return new AgentListViewHolder(view);
    }

    /**
     * Has to be set through setOnBottomReachedListener before the last row binds, since
     * onBindViewHolder calls it without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;

    @Override
    public void onBindViewHolder(AgentListViewHolder holder, int position) {

        // With 20 items, binding position 19 fires the listener; it fires again whenever that row
        // is rebound, such as after scrolling back, and after addJObject the new last index takes
        // over.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        JSONObject rvJObject = rvJObjectList.get(position);

        try{

            // These keys are required. get throws JSONException for a missing one, which stops
            // binding this row at that point, and the catch clears the row.
            final String userID = rvJObject.get("userID").toString().trim();
            final String userUrlKey = rvJObject.get("userUrlKey").toString().trim();
            final String userCompanyName = rvJObject.get("userCompanyName").toString().trim();
            final String userFirstName = rvJObject.get("userFirstName").toString().trim();
            final String userLastName = rvJObject.get("userLastName").toString().trim();
            final String userProfilePicturePath = rvJObject.get("userProfilePicturePath").toString().trim();
            final String projectCount = rvJObject.get("projectCount").toString().trim();
            final String propertyCountSell = rvJObject.get("propertyCountSell").toString().trim();
            final String propertyCountRent = rvJObject.get("propertyCountRent").toString().trim();

            // Optional flags default to an empty string, so a record without them takes the hidden
            // branch instead of throwing like the required keys.
            String userVerified = "";
            if(rvJObject.has("userVerified")){
                userVerified = rvJObject.get("userVerified").toString().trim();
            }
            
            String userGoldPartner = "";
            if(rvJObject.has("userGoldPartner")){
                userGoldPartner = rvJObject.get("userGoldPartner").toString().trim();
            }

            // Only "yes" in any letter case shows the tick; any other value hides it, so a
            // recycled row never keeps a previous agent's tick.
            if(basicValidations.sanatizeString(userVerified)){
                if(userVerified.equalsIgnoreCase("yes")){
                    holder.verified_agent_icon.setVisibility(View.VISIBLE);
                }else {
                    holder.verified_agent_icon.setVisibility(View.GONE);
                }
            }else {
                holder.verified_agent_icon.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(userGoldPartner)){
                // The string compare catches "1" directly; otherwise parseInt lets forms like "01"
                // or "+1" still show the badge, while "0" hides it.
                if(userGoldPartner.equalsIgnoreCase("1")){
                    holder.gold_partner_wrapper.setVisibility(View.VISIBLE);
                }else {
                    if(Integer.parseInt(userGoldPartner) == 1){
                        holder.gold_partner_wrapper.setVisibility(View.VISIBLE);
                    }else{
                        holder.gold_partner_wrapper.setVisibility(View.GONE);
                    }
                }
            }else {
                holder.gold_partner_wrapper.setVisibility(View.GONE);
            }

            // Stays null when sanatizeString rejects the first name; the company block below reads
            // it to decide which line carries the name.
            String full_name = null;
            // A last name alone is never shown: without an accepted first name the name line is
            // hidden.
            if(basicValidations.sanatizeString(userFirstName)){
                if(basicValidations.sanatizeString(userLastName)){
                    full_name = basicValidations.capitalizeFirstAlpha(userFirstName + " " + userLastName);
                    // Names go through HTML parsing, so entities decode: "A &amp; B" shows as "A &
                    // B".
                    holder.agent_name.setText(Html.fromHtml(full_name));
                }
                else{
                    full_name = basicValidations.capitalizeFirstAlpha(userFirstName);
                    holder.agent_name.setText(Html.fromHtml(full_name));
                }
            }
            else{
                holder.agent_name.setVisibility(View.GONE);
            }

            // A picture path shows the image view and hides the letter; otherwise the initial
            // letter stands in.
            if (basicValidations.sanatizeString(userProfilePicturePath)){

                holder.first_letter_name.setVisibility(View.GONE);
                holder.profile_image.setVisibility(View.VISIBLE);

                // The default user icon stands in while loading, on a failed load and when the
                // model is null.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.icon_user_2);
                requestOptions.error(R.drawable.icon_user_2);
                requestOptions.fallback(R.drawable.icon_user_2);

                if(this.context != null){
                    Glide.with(this.context).load(userProfilePicturePath).apply(requestOptions).listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    String letterToShow = userFirstName.isEmpty() ? "" : String.valueOf(userFirstName.charAt(0)).toUpperCase();
                                    holder.first_letter_name.setVisibility(View.VISIBLE);
                                    holder.profile_image.setVisibility(View.GONE);

                                    holder.first_letter_name.setText(letterToShow);

                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into the
                                    // image view as usual.
                                    return false;
                                }
                            }).into(holder.profile_image);
                }
            }
            else{
                // An empty first name gives an empty letter rather than an index error from
                // charAt.
                String letterToShow = userFirstName.isEmpty() ? "" : String.valueOf(userFirstName.charAt(0)).toUpperCase();
                holder.first_letter_name.setVisibility(View.VISIBLE);
                holder.profile_image.setVisibility(View.GONE);

                holder.first_letter_name.setText(letterToShow);
            }

            // Company takes its line when present, with the name line shown only if a name was
            // built. Without a company the full name moves into the company line and the name line
            // hides, so one line shows; with neither, both hide.
            if(basicValidations.sanatizeString(userCompanyName)){
                holder.agent_company_name.setText(basicValidations.capitalizeFirstAlpha(userCompanyName));
                holder.agent_company_name.setVisibility(View.VISIBLE);
                holder.agent_name.setVisibility(full_name != null ? View.VISIBLE : View.GONE);
            }
            else{
                if(full_name != null){
                    holder.agent_company_name.setText(Html.fromHtml(full_name));
                    holder.agent_company_name.setVisibility(View.VISIBLE);
                    holder.agent_name.setVisibility(View.GONE);
                }
                else{
                    holder.agent_company_name.setVisibility(View.GONE);
                    holder.agent_name.setVisibility(View.GONE);
                }
            }

            // Sell Count
            if(basicValidations.sanatizeString(propertyCountSell)){

                // Each counter shows only above zero. "Sale: <big><b>7</b></big>" renders as
                // "Sale: 7" with the number enlarged and bold. When rent is also positive the sale
                // counter takes the left half background, otherwise the solid rounded one.
                if(Integer.parseInt(propertyCountSell) > 0){
                    holder.agent_sell_count.setVisibility(View.VISIBLE);

                    String sellCountText = "Sale: <big><b>"+propertyCountSell+"</b></big>";
                    holder.agent_sell_count.setText(Html.fromHtml(sellCountText));

                    if(basicValidations.sanatizeString(propertyCountRent)){
                        if(Integer.parseInt(propertyCountRent) > 0){
                            holder.agent_sell_count.setBackground(holder.agent_sell_count.getResources().getDrawable(R.drawable.left_ripple_circular_accent));
                        }
                        else{
                            holder.agent_sell_count.setBackground(holder.agent_sell_count.getResources().getDrawable(R.drawable.ripple_solid_circular_amber50));
                        }
                    }

                }
                else{
                    holder.agent_sell_count.setVisibility(View.GONE);
                }
            }
            else{
                holder.agent_sell_count.setVisibility(View.GONE);
            }

            // Rent Count
            if(basicValidations.sanatizeString(propertyCountRent)){
                // Mirrors the sale counter: with a positive sale count this takes the right half
                // background so the two join into one pill, otherwise the solid rounded one.
                if(Integer.parseInt(propertyCountRent) > 0){
                    String rentCountText = "Rent: <big><b>"+propertyCountRent+"</b></big>";
                    holder.agent_rent_count.setVisibility(View.VISIBLE);
                    holder.agent_rent_count.setText(Html.fromHtml(rentCountText));

                    if(basicValidations.sanatizeString(propertyCountSell)){
                        if(Integer.parseInt(propertyCountSell) > 0) {
                            holder.agent_rent_count.setBackground(holder.agent_rent_count.getResources().getDrawable(R.drawable.right_ripple_circular_grey));
                        }
                        else{
                            holder.agent_rent_count.setBackground(holder.agent_rent_count.getResources().getDrawable(R.drawable.ripple_solid_circular_amber50));
                        }
                    }
                }
                else{
                    holder.agent_rent_count.setVisibility(View.GONE);
                }
            }
            else{
                holder.agent_rent_count.setVisibility(View.GONE);
            }

            holder.agent_recycler_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the stored context
                    // is not an Activity.
                    Intent i = new Intent(holder.agent_recycler_layout.getContext(), NewAgentDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Only userUrlKey goes with the intent, under that same extra name.
                    i.putExtra("userUrlKey", userUrlKey);

                    context.startActivity(i);
                }
            });


        }catch (JSONException e){
            e.printStackTrace();
            // Hides every view and drops the click listener, so a row whose record lacks a
            // required key shows blank instead of a recycled row's old data and cannot open
            // details.
            holder.first_letter_name.setVisibility(View.GONE);
            holder.profile_image.setVisibility(View.GONE);
            holder.agent_name.setVisibility(View.GONE);
            holder.agent_company_name.setVisibility(View.GONE);
            holder.verified_agent_icon.setVisibility(View.GONE);
            holder.gold_partner_wrapper.setVisibility(View.GONE);
            holder.agent_sell_count.setVisibility(View.GONE);
            holder.agent_rent_count.setVisibility(View.GONE);
            holder.agent_recycler_layout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount(){
        return rvJObjectList.size();
    }

    /**
     * Appends in order to the shared list and refreshes all rows; an empty list still triggers a
     * full refresh.
     */
    public void addJObject(List<JSONObject> listItemInfo) {
        for(JSONObject obj: listItemInfo) {
            rvJObjectList.add(obj);
        }
        this.notifyDataSetChanged();
    }


    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

}
