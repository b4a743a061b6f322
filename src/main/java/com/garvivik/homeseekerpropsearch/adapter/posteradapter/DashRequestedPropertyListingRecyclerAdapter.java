/*
 * Renders a paged list of requested property listings from JSON objects, filling price, name,
 * location and date labels and loading each cover image with Glide. Binding the last position
 * calls onBottomReachedListener, so the caller can fetch and append the next page through
 * addJObject. Boolean-like fields in each object decide which status labels and action buttons a
 * row shows. Each button passes a fixed action string plus the whole row object to
 * ActivityIntentInterface, which decides what happens next.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.ActivityIntentInterface;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashRequestedPropertyListingRecyclerAdapter
        extends RecyclerView.Adapter<DashRequestedPropertyListingRecyclerAdapter.DashVerticalListViewHolder> {
    List<JSONObject> rvJObjectList;
    private Context mContext;
    int recyclerItemLayout;
    BasicValidations basicValidations=new BasicValidations();
    /**
     * Rupee symbol as the default locale renders it; it is prefixed to every price shown.
     */
    final String rupeeSymbol= Currency.getInstance("INR").getSymbol();
    OnBottomReachedListener onBottomReachedListener;
    ActivityIntentInterface activityIntentInterface;
    public DashRequestedPropertyListingRecyclerAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, final ActivityIntentInterface activityIntentInterface){
        this.mContext=mContext;
        this.recyclerItemLayout=recyclerItemLayout;
        this.rvJObjectList=rvJObjectList;
        this.activityIntentInterface=activityIntentInterface;
    }
    @NonNull
    @Override
    public DashVerticalListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,parent,false);
        return new DashVerticalListViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull DashVerticalListViewHolder holder, int position) {
        // Fires on every bind of the final row, including rebinds after scrolling back, so the
        // listener can be called more than once for the same position; it must be set before this
        // row binds.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        final JSONObject listObj=rvJObjectList.get(position);
        // Every field is read with get, so each of these keys is required: one missing key throws
        // JSONException and skips the rest of this method.
        try {
            String propertyID=listObj.get("propertyID").toString().trim();
            final String userID=listObj.get("userID").toString().trim();
            final String formattedPrice=listObj.get("formattedPrice").toString().trim();
            final String isNegotiable=listObj.get("isNegotiable").toString().trim();
            String projectName=listObj.get("projectName").toString().trim();
            String propertyName=listObj.get("propertyName").toString().trim();
            final String prop_name_prefix=listObj.get("prop_name_prefix").toString().trim();
            final String googleLocName=listObj.get("googleLocName").toString().trim();
            final String prop_area=listObj.get("prop_area").toString().trim();
            final String propertyKey=listObj.get("propertyKey").toString().trim();
            final String propCoverImage=listObj.get("propCoverImage").toString().trim();
            final String formattedAddedDate=listObj.get("formattedAddedDate").toString().trim();
            final String formattedUpdateDate=listObj.get("formattedUpdateDate").toString().trim();
            final String formattedPropertyExpiryDate =listObj.get("formattedPropertyExpiryDate").toString().trim();
            final String planName=listObj.get("planName").toString().trim();
            final String possession=listObj.get("possession").toString().trim();
            // Caches images on disk and shows the same default drawable while loading, when
            // loading fails and when the URL is null.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text)
                    .fallback(R.drawable.property_default_bg_no_text);
            Glide.with(holder.image.getContext())
                    .load(propCoverImage)
                    .apply(options)
                    .into(holder.image);
            // The plan label appears only when planName passes sanatizeString; otherwise it is
            // taken out of the layout.
            if (basicValidations.sanatizeString(planName)){
                holder.campaign_type.setVisibility(View.VISIBLE);
                holder.campaign_type.setText(basicValidations.capitalizeFirstAlpha(planName));
            }
            else{
                holder.campaign_type.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(formattedPrice)){
                holder.price.setVisibility(View.VISIBLE);
                String itemPrice;
                // Example: formattedPrice "45 Lac" with isNegotiable "Yes" gives the rupee symbol,
                // " 45 Lac" and then a small grey "(negotiable)" once rendered by Html.fromHtml;
                // any other isNegotiable value gives only the symbol and the price.
                if(isNegotiable.equalsIgnoreCase("yes")){
                    itemPrice=rupeeSymbol+" "+formattedPrice+" <small><font color='#747474'>(negotiable)</font></small>";
                }
                else{
                    itemPrice=rupeeSymbol+" "+formattedPrice;
                }
                holder.price.setText(Html.fromHtml(itemPrice));
            }
            else{
                // INVISIBLE rather than GONE keeps the price's space in the layout, so
                // neighbouring views do not shift when a row has no price.
                holder.price.setVisibility(View.INVISIBLE);
            }
            // propertyKey, not propertyID, is the value shown as the visible property ID, in bold
            // through Html.fromHtml.
            if (basicValidations.sanatizeString(propertyKey)){
                holder.property_id.setVisibility(View.VISIBLE);
                String property_id="Property ID: <b>"+propertyKey+"</b>";
                holder.property_id.setText(Html.fromHtml(property_id));
            }
            else{
                holder.property_id.setVisibility(View.GONE);
            }
            // prop_name_prefix takes priority over propertyName, and whichever is used passes
            // through removeIndividualBHK before display.
            if (basicValidations.sanatizeString(prop_name_prefix)){
                holder.property_name.setVisibility(View.VISIBLE);
                String property_name=basicValidations.removeIndividualBHK(prop_name_prefix);
                holder.property_name.setText(property_name);
            }
            else if (basicValidations.sanatizeString(propertyName)){
                holder.property_name.setVisibility(View.VISIBLE);
                String property_name=basicValidations.removeIndividualBHK(propertyName);
                holder.property_name.setText(property_name);
            }
            else{
                holder.property_name.setVisibility(View.GONE);
            }
            // With no location but an area, the area alone is shown
            String location_property_area_txt=prop_area;
            // With both values valid, the text is the capitalizeFirstAlpha form of googleLocName,
            // then " / ", then prop_area.
            if (basicValidations.sanatizeString(googleLocName) && basicValidations.sanatizeString(prop_area)){
                location_property_area_txt=basicValidations.capitalizeFirstAlpha(googleLocName)+" / "+prop_area;
            }
            else if (basicValidations.sanatizeString(googleLocName) && !basicValidations.sanatizeString(prop_area)){
                location_property_area_txt=basicValidations.capitalizeFirstAlpha(googleLocName);
            }
            else if (basicValidations.sanatizeString(googleLocName) || !basicValidations.sanatizeString(prop_area)){
                location_property_area_txt="";
            }
            if (!TextUtils.isEmpty(location_property_area_txt)){
                holder.location_total_area.setVisibility(View.VISIBLE);
                holder.location_total_area.setText(Html.fromHtml(location_property_area_txt));
            }
            else{
                holder.location_total_area.setVisibility(View.GONE);
            }
            // The <br> puts the caption on its own line above the bold date value.
            if(basicValidations.sanatizeString(formattedAddedDate)){
                holder.created_date.setVisibility(View.VISIBLE);
                String created_date="Created<br><b>"+formattedAddedDate+"</b>";
                holder.created_date.setText(Html.fromHtml(created_date));
            }
            else{
                holder.created_date.setVisibility(View.GONE);
            }
            if(basicValidations.sanatizeString(formattedUpdateDate)){
                holder.updated_date.setVisibility(View.VISIBLE);
                String updated_date="Updated<br><b>"+formattedUpdateDate+"</b>";
                holder.updated_date.setText(Html.fromHtml(updated_date));
            }
            else{
                holder.updated_date.setVisibility(View.GONE);
            }
            // expired_date is hidden for every row, and nothing here fills it.
            holder.expired_date.setVisibility(View.GONE);
            // A flag counts only when its text parses as true, ignoring case. Any other value or a
            // missing key leaves the view hidden. These labels and action buttons are hidden
            // first, then shown only for the flags that are set.
            holder.can_evaluate.setVisibility(View.GONE);
            holder.inactive_reschedules.setVisibility(View.GONE);
            holder.is_expiry_processed.setVisibility(View.GONE);
            holder.live_preview_wrapper.setVisibility(View.GONE);
            holder.request_reactivate.setVisibility(View.GONE);
            holder.request_to_reactive.setVisibility(View.GONE);
            holder.inactive_wrapper.setVisibility(View.GONE);
            holder.refresh_wrapper.setVisibility(View.GONE);
            holder.request_update_wrapper.setVisibility(View.GONE);
            // property_can_evaluate drives both this label and the request_update_wrapper button
            // further down.
            if(listObj.has("property_can_evaluate")){
                final String property_can_evaluate=listObj.get("property_can_evaluate").toString().trim();
                if(basicValidations.sanatizeString(property_can_evaluate) && Boolean.parseBoolean(property_can_evaluate)){
                    holder.can_evaluate.setVisibility(View.VISIBLE);
                }
            }
            if(listObj.has("inactive_reschedules")){
                final String inactive_reschedules=listObj.get("inactive_reschedules").toString().trim();
                if(basicValidations.sanatizeString(inactive_reschedules) && Boolean.parseBoolean(inactive_reschedules)){
                    holder.inactive_reschedules.setVisibility(View.VISIBLE);
                }
            }
            if(listObj.has("is_expiry_processed")){
                final String expiredDate=listObj.get("is_expiry_processed").toString().trim();
                if(basicValidations.sanatizeString(expiredDate) && Boolean.parseBoolean(expiredDate)){
                    holder.is_expiry_processed.setVisibility(View.VISIBLE);
                }
            }
            //Property Action View section
            if(listObj.has("view_action")){
                final String action=listObj.get("view_action").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.live_preview_wrapper.setVisibility(View.VISIBLE);
                    holder.live_preview_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures listObj, so the host receives this row's
                            // complete JSON object along with the action string.
                            activityIntentInterface.sendToActivity("view_action",listObj);
                        }
                    });
                }
            }
            // Keys and views do not share names here: request_to_reactive shows the
            // request_reactivate view and sends "reactivate_property", while active_action below
            // shows the request_to_reactive view and sends "request_reactivate_action".
            if(listObj.has("request_to_reactive")){
                final String action=listObj.get("request_to_reactive").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.request_reactivate.setVisibility(View.VISIBLE);
                    holder.request_reactivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityIntentInterface.sendToActivity("reactivate_property",listObj);
                        }
                    });
                }
            }
            if(listObj.has("active_action")){
                final String action=listObj.get("active_action").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.request_to_reactive.setVisibility(View.VISIBLE);
                    holder.request_to_reactive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityIntentInterface.sendToActivity("request_reactivate_action",listObj);
                        }
                    });
                }
            }
            if(listObj.has("inactive_action")){
                final String action=listObj.get("inactive_action").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.inactive_wrapper.setVisibility(View.VISIBLE);
                    holder.inactive_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityIntentInterface.sendToActivity("inactive_action",listObj);
                        }
                    });
                }
            }
            if(listObj.has("refresh_action")){
                final String action=listObj.get("refresh_action").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.refresh_wrapper.setVisibility(View.VISIBLE);
                    holder.refresh_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityIntentInterface.sendToActivity("refresh_action",listObj);
                        }
                    });
                }
            }
            // Either this flag or edit_action shows the same update button and sends
            // "edit_action"; when both are true, the second listener replaces the first with
            // identical behaviour.
            if(listObj.has("property_can_evaluate")){
                final String action=listObj.get("property_can_evaluate").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.request_update_wrapper.setVisibility(View.VISIBLE);
                    holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityIntentInterface.sendToActivity("edit_action",listObj);
                        }
                    });
                }
            }
            if(listObj.has("edit_action")){
                final String action=listObj.get("edit_action").toString().trim();
                if(basicValidations.sanatizeString(action) && Boolean.parseBoolean(action)){
                    holder.request_update_wrapper.setVisibility(View.VISIBLE);
                    holder.request_update_wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityIntentInterface.sendToActivity("edit_action",listObj);
                        }
                    });
                }
            }
        } catch (JSONException jsonException) {
            // A failed read only prints the stack trace, so the row stays partly bound, and views
            // not yet reached keep what an earlier bind of this recycled holder set.
            jsonException.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }
    /**
     * Looks up each row view once, when the holder is created, so binding does no view searches.
     */
    public class DashVerticalListViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,upload_image;
        public TextView campaign_type,price,property_id,property_name,location_total_area,
                created_date,updated_date,expired_date,can_evaluate,inactive_reschedules,is_expiry_processed;
        public FrameLayout viewed_wrapper;
        public LinearLayout live_preview_wrapper,request_reactivate,request_update_wrapper,refresh_wrapper,
                    inactive_wrapper,request_to_reactive;
        public DashVerticalListViewHolder(View view){
            super(view);
            this.image=view.findViewById(R.id.image);
            this.campaign_type=(TextView) view.findViewById(R.id.campaign_type);
            this.upload_image=view.findViewById(R.id.upload_image);
            this.price=(TextView) view.findViewById(R.id.price);
            this.property_id=(TextView) view.findViewById(R.id.property_id);
            this.property_name=(TextView) view.findViewById(R.id.property_name);
            this.location_total_area=(TextView) view.findViewById(R.id.location_total_area);
            this.created_date=(TextView) view.findViewById(R.id.created_date);
            this.updated_date=(TextView) view.findViewById(R.id.updated_date);
            this.expired_date=(TextView) view.findViewById(R.id.expired_date);
            this.can_evaluate=(TextView) view.findViewById(R.id.can_evaluate);
            this.inactive_reschedules=(TextView) view.findViewById(R.id.inactive_reschedules);
            this.is_expiry_processed=(TextView) view.findViewById(R.id.is_expiry_processed);
            this.live_preview_wrapper=view.findViewById(R.id.live_preview_wrapper);
            this.request_reactivate=view.findViewById(R.id.request_reactivate);
            this.request_update_wrapper=view.findViewById(R.id.request_update_wrapper);
            this.refresh_wrapper=view.findViewById(R.id.refresh_wrapper);
            this.inactive_wrapper=view.findViewById(R.id.inactive_wrapper);
            this.request_to_reactive=view.findViewById(R.id.request_to_reactive);
        }
    }
    /**
     * Appends the next page to the same list the adapter reads, then refreshes all rows; the new
     * last row will call onBottomReached again when it binds.
     */
    public void addJObject(List<JSONObject> jObjects) {
        for (JSONObject obj : jObjects) {
            rvJObjectList.add(obj);
        }
        notifyDataSetChanged();
    }
    /**
     * The adapter keeps this single listener, replacing any earlier one, and calls it when the
     * last row binds.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
