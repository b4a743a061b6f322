/*
 * Binds inventory JSON objects to read-only RecyclerView cards showing a name, a city, a quantity,
 * a duration and a remaining quantity. Each value is wrapped in a layout that is shown or removed
 * depending on whether sanatizeString accepts the text. DashViewHolder resolves all ten views once
 * per card. onBindViewHolder reads the five keys and then updates the views in display order. The
 * cards have no click handling, paging or image loading, and the list and row layout are fixed by
 * the constructor.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardInventoryCampaignAdapter extends RecyclerView.Adapter<DashboardInventoryCampaignAdapter.DashViewHolder> {
    Context mContext;
    /**
     * The caller's list, kept by reference. The row count and bound data always reflect its
     * current contents.
     */
    List<JSONObject> rvJObjectList;
    /**
     * Layout inflated for every row. It must hold all five text views and their five wrappers,
     * since findViewById returns null for an id it cannot find.
     */
    int recyclerItemLayout;
    BasicValidations basicValidations = new BasicValidations();

    /**
     * Caches the text views and wrappers of one card, so rebinding a recycled card needs no
     * further lookups.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder{
        public TextView inventroy_name,city_name;
        public TextView invent_quantity,invent_duration,remain_invent_quantity;
        public LinearLayout inventroy_name_wrapper,city_name_wrapper;
        public LinearLayout inventory_quantity_wrapper,inventory_duration_wrapper,inventory_remain_quantity_wrapper;

        public DashViewHolder(View view) {
            super(view);
            inventroy_name = view.findViewById(R.id.inventroy_name);
            city_name = view.findViewById(R.id.city_name);
            invent_quantity = view.findViewById(R.id.invent_quantity);
            invent_duration = view.findViewById(R.id.invent_duration);
            remain_invent_quantity = view.findViewById(R.id.remain_invent_quantity);
            inventroy_name_wrapper = view.findViewById(R.id.inventroy_name_wrapper);
            city_name_wrapper = view.findViewById(R.id.city_name_wrapper);
            inventory_quantity_wrapper = view.findViewById(R.id.inventory_quantity_wrapper);
            inventory_duration_wrapper = view.findViewById(R.id.inventory_duration_wrapper);
            inventory_remain_quantity_wrapper = view.findViewById(R.id.inventory_remain_quantity_wrapper);

        }
    }
    List<String> responseList;
    /**
     * Stores the row layout and the shared list. Nothing is copied or checked here.
     */
    public DashboardInventoryCampaignAdapter(Context mContext, int responseCardResID, List<JSONObject> responseRvJObjList){
        this.mContext= mContext;
        this.recyclerItemLayout= responseCardResID;
        this.rvJObjectList= responseRvJObjList;

    }
    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot stays false, and RecyclerView
        // attaches the row.
        View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, int position) {
        JSONObject jsonObject = rvJObjectList.get(position);

        // Every key is read before any view changes. A missing key throws JSONException and the
        // row then hides all five wrappers. A JSON null reads as the text
        // "null", and a number such as 10 reads as "10".
        try {
            String inventoryName = jsonObject.get("inventoryname").toString().trim();
            String cityName = jsonObject.get("cityName").toString().trim();
            String inventory_duration = jsonObject.get("duration").toString().trim();
            String inventory_quantity = jsonObject.get("quantity").toString().trim();
            String remain_quantity = jsonObject.get("remainQty").toString().trim();

            // Every wrapper gets an explicit VISIBLE or GONE, so a recycled card does not keep the
            // visibility left by the previous inventory item.
            if (basicValidations.sanatizeString(inventoryName)) {
                holder.inventroy_name_wrapper.setVisibility(View.VISIBLE);
                // An inventoryname of Banner is displayed as "# Banner".
                inventoryName = "# " + inventoryName;
                holder.inventroy_name.setText(Html.fromHtml(inventoryName));
            } else {
                holder.inventroy_name_wrapper.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(cityName)) {
                holder.city_name_wrapper.setVisibility(View.VISIBLE);
                // The city's first letter is capitalized before fromHtml, so a lowercase city name
                // shows with a leading capital.
                holder.city_name.setText(Html.fromHtml(basicValidations.capitalizeFirstAlpha(cityName)));
            } else {
                holder.city_name_wrapper.setVisibility(View.GONE);
            }
            // Quantity is bound before duration even though duration is read first. Only the
            // display order follows the layout.
            if (basicValidations.sanatizeString(inventory_quantity)) {
                holder.inventory_quantity_wrapper.setVisibility(View.VISIBLE);
                holder.invent_quantity.setText(Html.fromHtml(inventory_quantity));
            } else {
                holder.inventory_quantity_wrapper.setVisibility(View.GONE);
            }
            if (basicValidations.sanatizeString(inventory_duration)) {
                holder.inventory_duration_wrapper.setVisibility(View.VISIBLE);
                holder.invent_duration.setText(Html.fromHtml(inventory_duration));
            } else {
                holder.inventory_duration_wrapper.setVisibility(View.GONE);
            }
            // remainQty is shown as the JSON gives it. It is not worked out from quantity here.
            if (basicValidations.sanatizeString(remain_quantity)) {
                holder.inventory_remain_quantity_wrapper.setVisibility(View.VISIBLE);
                holder.remain_invent_quantity.setText(Html.fromHtml(remain_quantity));
            } else {
                holder.inventory_remain_quantity_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // There are no listeners in this adapter, so hiding the five wrappers is the whole
            // reset a failed row needs.
            e.printStackTrace();
            holder.inventroy_name_wrapper.setVisibility(View.GONE);
            holder.city_name_wrapper.setVisibility(View.GONE);
            holder.inventory_quantity_wrapper.setVisibility(View.GONE);
            holder.inventory_duration_wrapper.setVisibility(View.GONE);
            holder.inventory_remain_quantity_wrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at the moment RecyclerView asks.
        return rvJObjectList.size();
    }


}
