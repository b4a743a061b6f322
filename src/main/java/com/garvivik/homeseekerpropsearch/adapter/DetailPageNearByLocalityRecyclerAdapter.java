/*
 * Binds nearby-locality JSON objects into rows that show a locality name, a count and a title.
 * Each row's fields are turned into a search-filter map, and a tap hands that map to the
 * IURListing activity as "extra_search_filters". onCreateViewHolder inflates the layout given to
 * the constructor, and onBindViewHolder passes each holder to setUpNearByLocalityList, which reads
 * the row object and builds the map. When detailsResponse parses, the map also gets the detail
 * page's latitude and longitude. The adapter keeps the list reference the caller passed in and
 * reads it on every bind and count.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPageNearByLocalityRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Keys of the search-filter map that setUpNearByLocalityList builds for each row and sends
     * with the listing intent.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_CUR_LAT = "cur_lat";
    private static final String KEY_CUR_LNG = "cur_lng";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_PAGE_TYPE = "page_type";
    private static final String KEY_PROPERTY_PURPOSE = "property_purpose";
    private static final String KEY_RADIUS = "radius";
    private static final String KEY_REGION = "region";

    /**
     * Each entry must hold every key that setUpNearByLocalityList reads with get, or the bind
     * stops at the first missing one.
     */
    private List<JSONObject> nearbyLocalityList;
    Context context;
    int recycleItemLayout;
    BasicValidations basicValidations = new BasicValidations();
    List<String> regionIdList, positionList;
    String detailsResponse="";

    public DetailPageNearByLocalityRecyclerAdapter(Context context, List<JSONObject> nearbyLocalityList,
                                                   int recycleItemLayout) {
        this.nearbyLocalityList = nearbyLocalityList;
        this.context = context;
        this.recycleItemLayout=recycleItemLayout;
        regionIdList=new ArrayList<>();
        positionList=new ArrayList<>();
    }

    /**
     * detailsResponse must be JSON with a "data" object. With the other constructor it stays
     * empty, and the rows bind without the detail page's coordinates.
     */
    public DetailPageNearByLocalityRecyclerAdapter(Context context, List<JSONObject> nearbyLocalityList,
                                                   int recycleItemLayout,String detailsResponse) {
        this.nearbyLocalityList = nearbyLocalityList;
        this.context = context;
        this.recycleItemLayout=recycleItemLayout;
        regionIdList=new ArrayList<>();
        positionList=new ArrayList<>();
        this.detailsResponse=detailsResponse;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the layout chosen by the caller without attaching it, because RecyclerView
        // attaches rows itself; the layout must contain the four ids the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new NearByLocalityRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a NearByLocalityRecyclerViewHolder for
        // every viewType.
        setUpNearByLocalityList((NearByLocalityRecyclerViewHolder) holder,position);
    }

    /**
     * Reads eight required fields, builds the filter map, shows or hides the three labels, then
     * sets the tap listener. A missing field throws at its get and jumps to the outer catch, so
     * the labels and listener of this holder are left as they were.
     */
    private void setUpNearByLocalityList(NearByLocalityRecyclerViewHolder holder, int position) {
        JSONObject jsonObjectNearByLocality = nearbyLocalityList.get(position);
        // A new map on every bind, so each row's listener carries only its own filters even when
        // holders are recycled.
        HashMap<String, String> hashMap=new HashMap<>();
        try {
            String location_name=jsonObjectNearByLocality.get("loc_name").toString().trim();
            String object_count=jsonObjectNearByLocality.get("object_count").toString().trim();
            String title=jsonObjectNearByLocality.get("title").toString().trim();
            final String region=jsonObjectNearByLocality.get("region").toString().trim();
            String page_type=jsonObjectNearByLocality.get("page_type").toString().trim();
            String item_type=jsonObjectNearByLocality.get("item_type").toString().trim();
            String city_id=jsonObjectNearByLocality.get("city_id").toString().trim();
            String purpose=jsonObjectNearByLocality.get("purpose").toString().trim();
            hashMap.put(KEY_CITY_ID,city_id);
            hashMap.put(KEY_PAGE_TYPE,page_type);
            hashMap.put(KEY_ITEM_TYPE,item_type);
            hashMap.put(KEY_REGION,region);
            // The radius is the same fixed string "10" for every row.
            hashMap.put(KEY_RADIUS,"10");

            // "sale" in any case becomes "Sell" and "rent" becomes "Rent"; any other purpose
            // leaves property_purpose out of the map.
            if(purpose.equalsIgnoreCase("sale")){
                hashMap.put(KEY_PROPERTY_PURPOSE,"Sell");
            }
            else if(purpose.equalsIgnoreCase("rent")){
                hashMap.put(KEY_PROPERTY_PURPOSE,"Rent");
            }

            // The whole detail response is parsed again on every bind, once per row. Without
            // usable coordinates the row still binds and the filters go out without them.
            try {
            JSONObject jsonObject=new JSONObject(detailsResponse);
            JSONObject data_object=jsonObject.getJSONObject("data");

            String project_lat="";
            String project_lng="";
            String property_lat="";
            String property_lng="";

            // Only an item_type of "project", in any case, reads the project coordinates; every
            // other type, empty included, reads the property ones. Both gets run before either
            // put, so the map gets both coordinates or neither.
            if(item_type.equalsIgnoreCase("project")){
                project_lat=data_object.get("projectLatitude").toString().trim();
                project_lng=data_object.get("projectLongitude").toString().trim();
                hashMap.put(KEY_CUR_LAT,project_lat);
                hashMap.put(KEY_CUR_LNG,project_lng);
            }
            else {
                property_lat=data_object.get("propertyLatitude").toString().trim();
                property_lng=data_object.get("propertyLongitude").toString().trim();
                hashMap.put(KEY_CUR_LAT,property_lat);
                hashMap.put(KEY_CUR_LNG,property_lng);
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }




            // Each label is shown only when basicValidations.sanatizeString accepts its value and
            // hidden otherwise, so a rebound holder does not keep a label for an absent value.
            if(basicValidations.sanatizeString(location_name)){
                holder.location_name.setVisibility(View.VISIBLE);
                holder.location_name.setText(basicValidations.capitalizeFirstAlpha(location_name));
            }
            else {
                holder.location_name.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(object_count)){
                holder.object_count.setVisibility(View.VISIBLE);
                holder.object_count.setText(basicValidations.capitalizeFirstAlpha(object_count));
            }
            else {
                holder.object_count.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(title)){
                holder.purpose_title.setVisibility(View.VISIBLE);
                holder.purpose_title.setText(basicValidations.capitalizeFirstAlpha(title));
            }
            else {
                holder.purpose_title.setVisibility(View.GONE);
            }

            // The listener captures this row's map and strings, so a later bind on the same holder
            // replaces them with the new row's values.
            holder.nearby_locality_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing unless region, city_id, item_type and page_type all pass
                    // sanatizeString; purpose and coordinates are not checked, so the listing can
                    // open without them.
                    if(basicValidations.sanatizeString(region) && basicValidations.sanatizeString(city_id)
                    && basicValidations.sanatizeString(item_type) && basicValidations.sanatizeString(page_type)){
                        Intent intent=new Intent(context,IURListing.class);
                        // HashMap is Serializable, so it travels as a serializable extra and the
                        // receiving activity reads it back under the same key.
                        intent.putExtra("extra_search_filters",hashMap);
                        context.startActivity(intent);
                    }
                }
            });



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no header or footer rows.
        return nearbyLocalityList.size();
    }

    /**
     * Looks up the row's views once per inflation; a layout lacking one of these ids leaves that
     * field null, and binding then fails on it.
     */
    public class NearByLocalityRecyclerViewHolder extends RecyclerView.ViewHolder{
        public TextView location_name,object_count,purpose_title;
        public LinearLayout nearby_locality_recycler_item_id;

        public NearByLocalityRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            location_name=itemView.findViewById(R.id.location_name);
            object_count=itemView.findViewById(R.id.object_count);
            purpose_title=itemView.findViewById(R.id.purpose_title);
            nearby_locality_recycler_item_id=itemView.findViewById(R.id.nearby_locality_recycler_item_id);
        }
    }
}
