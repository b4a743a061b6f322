/*
 * Shows a list of CityMetaModel entries in a RecyclerView, narrows it by typed text, and reports
 * the tapped city to a listener. Two lists are kept: cityList is the full set, and
 * cityFilteredList is the one that getItemCount and onBindViewHolder read. Both start as the same
 * list object. getFilter builds a Filter whose performFiltering produces the matching subset, and
 * publishResults swaps it into cityFilteredList and redraws the rows. Each bind attaches a click
 * handler that passes that row's model to CityAdapterListener.onCitySelected.
 */
package com.garvivik.homeseekerpropsearch.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.model.CityMetaModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter<CitySelectAdapter.CityViewHolder> implements Filterable {

    //ARRAY
    private List<CityMetaModel> cityFilteredList;
    /**
     * The full, unfiltered set; each search starts again from this list, so filters do not narrow
     * on top of one another.
     */
    private List<CityMetaModel> cityList;

    //TOOLS INSTANTIATION
    Context context;
    int recycleItemLayout;

    /**
     * Receives the chosen city; the adapter itself does nothing else on a tap.
     */
    CityAdapterListener cityAdapterListener;

    //OTHER INSTANTIATION
    BasicValidations basicValidations;

    public CitySelectAdapter(Context context, int recycleItemLayout, List<CityMetaModel> cityList, CityAdapterListener cityAdapterListener) {
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.cityAdapterListener = cityAdapterListener;

        this.cityList = cityList;
        // Both fields point to the same list until the first filter result is published.
        this.cityFilteredList = cityList;

        basicValidations = new BasicValidations();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);

        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {

        // The size check keeps cityFilteredList.get(position) from running on an empty list.
        if(cityFilteredList.size() > 0) {

            final CityMetaModel cityMetaModel = cityFilteredList.get(position);

            String cityName = cityMetaModel.getName();
            holder.city_name.setText(cityName);

            holder.city_list_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model captured at bind time is passed, so after filtering the tap
                    // reports the city shown in that row.
                    cityAdapterListener.onCitySelected(cityMetaModel);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counts only the filtered rows, so the list shrinks and grows as the query changes.
        return cityFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // android.widget.Filter calls performFiltering on a worker thread and publishResults on
        // the main thread, which is why the adapter's list is replaced only in publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<CityMetaModel> resultList;
                if (charString.isEmpty()) {
                    // An empty query returns the full list itself, not a copy.
                    resultList = cityList;
                } else {
                    List<CityMetaModel> filteredList = new ArrayList<>();
                    for (CityMetaModel row : cityList) {

                        // match on case-insensitive name or on key
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getKey().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                cityFilteredList = (ArrayList<CityMetaModel>) filterResults.values;
                // notifyDataSetChanged rebinds every visible row from the new list.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the city name text view and the clickable wrapper for one row.
     */
    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView city_name;

        public LinearLayout city_list_wrapper;


        public CityViewHolder(View view) {
            super(view);

            city_name = view.findViewById(R.id.city_name);
            city_list_wrapper = view.findViewById(R.id.city_list_wrapper);
        }
    }

    /**
     * Implemented by the screen that owns the adapter to receive the city the user picked.
     */
    public interface CityAdapterListener {
        void onCitySelected(CityMetaModel cityMetaModel);
    }

}
