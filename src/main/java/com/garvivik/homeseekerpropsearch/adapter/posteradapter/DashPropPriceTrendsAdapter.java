/*
 * Shows price-trend rows, one per JSON record, each with a trend name and a rupee price range
 * built from min_price and max_price. The separator line is hidden under the last row only. A
 * record that lacks a required key has both text views hidden.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashPropPriceTrendsAdapter extends RecyclerView.Adapter<DashPropPriceTrendsAdapter.DashViewHolder> {

        private Context mContext;
        int recyclerItemLayout;
        /**
         * Held by reference; getItemCount and the last-row check both read its current size.
         */
        List<JSONObject> rvJObjectList;
        final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
        BasicValidations basicValidations = new BasicValidations();

        public DashPropPriceTrendsAdapter(Context context, int item_layout, List<JSONObject> rvJObject){
            this.mContext=context;
            this.recyclerItemLayout=item_layout;
            this.rvJObjectList=rvJObject;
        }

        @Override
        public DashPropPriceTrendsAdapter.DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,parent,false);
            return new DashPropPriceTrendsAdapter.DashViewHolder(view);
        }

        @Override public void onBindViewHolder(final DashPropPriceTrendsAdapter.DashViewHolder holder, final int position) {

            for(int i=0;i<this.rvJObjectList.size();i++){
                try {
                    // name, min_price and max_price are all required. A missing key throws, and
                    // the row's text views are hidden.
                    JSONObject listObj = this.rvJObjectList.get(position);
                    // get() throws JSONException when name, min_price or max_price is missing,
                    // which sends control to the catch below.
                    final String price_trend_name = listObj.get("name").toString().trim();
                    final String minPrice = listObj.get("min_price").toString().trim();
                    final String maxPrice = listObj.get("max_price").toString().trim();

                    if(basicValidations.sanatizeString(price_trend_name)){
                        holder.price_trend_text.setVisibility(View.VISIBLE);
                        holder.price_trend_text.setText(price_trend_name);
                    }else{
                        // An unaccepted name uses INVISIBLE, which keeps the row's space, while an
                        // empty price below uses GONE.
                        holder.price_trend_text.setVisibility(View.INVISIBLE);
                    }

                    String price_str = "";

                    // For example, min "50" and max "80" give the rupee symbol followed by "50 -
                    // 80". Only max "80" gives the symbol and "80". Only min gives the symbol and
                    // min. If neither bound is accepted, the text stays empty and the price view
                    // is hidden.
                    if(basicValidations.sanatizeString(minPrice) && basicValidations.sanatizeString(maxPrice)){
                        price_str = rupeeSymbol+" "+minPrice+" - "+maxPrice;
                    }else if(!basicValidations.sanatizeString(minPrice) && basicValidations.sanatizeString(maxPrice)) {
                        price_str = rupeeSymbol+" "+maxPrice;
                    }else if(basicValidations.sanatizeString(minPrice) && !basicValidations.sanatizeString(maxPrice)) {
                        price_str = rupeeSymbol+" "+minPrice;
                    }

                    if(basicValidations.sanatizeString(price_str)){
                        holder.price_text_price.setVisibility(View.VISIBLE);
                        holder.price_text_price.setText(Html.fromHtml(price_str));
                    }else{
                        holder.price_text_price.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides both text views so that a reused row does not show a previous record's
                    // name or price.
                    holder.price_trend_text.setVisibility(View.INVISIBLE);
                    holder.price_text_price.setVisibility(View.GONE);
                }

                // With 5 records only position 4 hides the separator. Both branches are needed
                // because a reused holder may have hidden it earlier.
                if(position == this.rvJObjectList.size()-1){
                    holder.line_separator.setVisibility(View.GONE);
                }else{
                    holder.line_separator.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.rvJObjectList.size();
        }

        /**
         * Caches the three child views once per inflated row.
         */
        public class DashViewHolder extends RecyclerView.ViewHolder {
          public TextView price_trend_text;
          public TextView price_text_price;
          public View line_separator;

            public DashViewHolder(View itemView) {
                super(itemView);
                price_trend_text = itemView.findViewById(R.id.price_trend_text);
                price_text_price = itemView.findViewById(R.id.price_text_price);
                line_separator = itemView.findViewById(R.id.line_separator);
            }
        }
    }
