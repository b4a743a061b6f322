/*
 * Turns a list of agent search results, each a JSONObject, into RecyclerView rows with an initial
 * letter, a full name, a company name and sale and rent counts, and opens the agent details screen
 * when a row is tapped. The constructor keeps the caller's list by reference, the row layout id
 * and a context, and builds the BasicValidations helper that later decides which values are shown.
 * onCreateViewHolder inflates that layout, and SearchListViewHolder looks up the child views once.
 * onBindViewHolder then reads the item at the given position and shows or hides each text view on
 * every path, so a reused holder does not keep the previous agent's texts.
 */
package com.garvivik.homeseekerpropsearch.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AgentSearchRecyclerAdapter extends RecyclerView.Adapter<AgentSearchRecyclerAdapter.SearchListViewHolder> {

    //JSON variables
    private List<JSONObject> searchList;

    //OTHER INSTANTIATION
    @SuppressLint("StaticFieldLeak")
    Context context;
    /**
     * Holds the INR currency symbol as the default locale writes it; the constructor fills it in.
     */
    String rupeeSymbol = null;
    /**
     * Layout resource inflated for every row; it has to contain the view ids that
     * SearchListViewHolder looks up.
     */
    int recycleItemLayout;


    //UTILS INSTANTIATION
    BasicValidations basicValidations;

    public AgentSearchRecyclerAdapter(Context context, List<JSONObject> searchList, int recycleItemLayout) {
        this.context = context;
        this.searchList = searchList;
        this.recycleItemLayout = recycleItemLayout;
        //GETTING CURRENCY
        Currency currency = Currency.getInstance("INR");
        // Currency.getSymbol() with no argument uses the default display locale, so the symbol can
        // differ between devices.
        rupeeSymbol = currency.getSymbol();

        // One helper is shared by all binds; its sanatizeString result decides whether each field
        // is shown.
        basicValidations = new BasicValidations(context);
    }

    @NonNull
    @Override
    public SearchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout's own params are honoured.
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        Timber.d("what is context here: " + context);
        return new SearchListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchListViewHolder holder, int position) {
        // position indexes the list held by reference, so the caller must change that list and
        // notify the adapter together.
        JSONObject jsonObject = searchList.get(position);
        try {

            // jsonObject.get throws JSONException when a key is absent; toString turns numeric
            // values into text so the counts can later go through Integer.parseInt.
            String userUrlKey = jsonObject.get("userUrlKey").toString().trim();
            String userCompanyName = jsonObject.get("userCompanyName").toString().trim();
            String userFirstName = jsonObject.get("userFirstName").toString().trim();
            String userLastName = jsonObject.get("userLastName").toString().trim();
            String projectCount = jsonObject.get("projects").toString().trim();
            // sell and rent are read from a nested "properties" object, which also has to exist.
            String sellCount = jsonObject.getJSONObject("properties").get("sell").toString().trim();
            String rentCount = jsonObject.getJSONObject("properties").get("rent").toString().trim();

            //SETTING FIRST ALPHA LETTER
            if(basicValidations.sanatizeString(userFirstName)){
                holder.first_letter_name.setVisibility(View.VISIBLE);
                // Only the first character of the trimmed first name is used, upper-cased; for
                // example "ravi" shows "R".
                String firstAlphaLetter = userFirstName.charAt(0) + "";
                firstAlphaLetter = firstAlphaLetter.toUpperCase();
                holder.first_letter_name.setText(firstAlphaLetter);
            }else{
                holder.first_letter_name.setVisibility(View.GONE);
            }

            //SETTING AGENT NAME
            if (basicValidations.sanatizeString(userFirstName)) {
                holder.agent_name.setVisibility(View.VISIBLE);
                if(basicValidations.sanatizeString(userLastName)) {
                    // First and last names are joined with a single space, so "ravi" and "kumar"
                    // become "ravi kumar" before capitalizeFirstAlpha; without a last name the
                    // first name is used alone.
                    String fullname = userFirstName+" "+userLastName;
                    fullname = basicValidations.capitalizeFirstAlpha(fullname);
                    // The name goes through Html.fromHtml, so markup in it is interpreted; for
                    // example, "&amp;" displays as "&".
                    holder.agent_name.setText(Html.fromHtml(fullname));
                }else {
                    String fullname = userFirstName;
                    fullname = basicValidations.capitalizeFirstAlpha(fullname);
                    holder.agent_name.setText(Html.fromHtml(fullname));
                }
            }else{
                holder.agent_name.setVisibility(View.GONE);
            }

            //SETTING AGENT COMPANY NAME
            if (basicValidations.sanatizeString(userCompanyName)) {
                holder.agent_company_name.setVisibility(View.VISIBLE);
                holder.agent_company_name.setText(basicValidations.capitalizeFirstAlpha(userCompanyName));
            }else{
                holder.agent_company_name.setVisibility(View.GONE);
            }

            //SETTING AGENT FOR SALE COUNT
            if(basicValidations.sanatizeString(sellCount)){
                // A count of zero hides the view. For example sell "3" with rent "0" shows "Sale:
                // 3" with the number large and bold, and hides the rent view.
                if(Integer.parseInt(sellCount) > 0){
                    holder.agent_sell_count.setVisibility(View.VISIBLE);
                    String sale = "Sale: <big><b>"+sellCount+"</b></big>";
                    holder.agent_sell_count.setText(Html.fromHtml(sale));
                    if(basicValidations.sanatizeString(rentCount)){
                        if(Integer.parseInt(rentCount) > 0){
                            // With both counts above zero, sale takes the left drawable and rent
                            // the right one; when rent is zero, sale takes the standalone amber
                            // drawable. If rentCount fails the check, the background is left as it
                            // was.
                            holder.agent_sell_count.setBackground(holder.agent_sell_count.getResources().getDrawable(R.drawable.left_ripple_circular_accent));
                        }else{
                            holder.agent_sell_count.setBackground(holder.agent_sell_count.getResources().getDrawable(R.drawable.ripple_solid_circular_amber50));
                        }
                    }

                }else{
                    holder.agent_sell_count.setVisibility(View.GONE);
                }
            }else{
                holder.agent_sell_count.setVisibility(View.GONE);
            }

            //SETTING AGENT FOR RENT COUNT
            if(basicValidations.sanatizeString(rentCount)){
                // Mirrors the sale branch: rent takes the right drawable when sales exist and the
                // amber one when the sale count is zero.
                if(Integer.parseInt(rentCount) > 0){
                    String rent = "Rent: <big><b>"+rentCount+"</b></big>";
                    holder.agent_rent_count.setVisibility(View.VISIBLE);
                    holder.agent_rent_count.setText(Html.fromHtml(rent));
                    if(basicValidations.sanatizeString(sellCount)){
                        if(Integer.parseInt(sellCount) > 0){
                            holder.agent_rent_count.setBackground(holder.agent_rent_count.getResources().getDrawable(R.drawable.right_ripple_circular_grey));
                        }else {
                            holder.agent_rent_count.setBackground(holder.agent_rent_count.getResources().getDrawable(R.drawable.ripple_solid_circular_amber50));
                        }
                    }
                }else{
                    holder.agent_rent_count.setVisibility(View.GONE);
                }
            }else{
                holder.agent_rent_count.setVisibility(View.GONE);
            }

            //opening agent details on item click
            holder.agent_recycler_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when
                    // it is not an Activity.
                    Intent intent =  new Intent(context, NewAgentDetailsActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The details screen gets only the trimmed userUrlKey, under the extra name
                    // "userUrlKey".
                    intent.putExtra("userUrlKey", userUrlKey);
                    context.startActivity(intent);
                }
            });


        } catch (JSONException e) {
            // Only JSONException is handled. It is logged, and the row's texts and click listener
            // are cleared.
            e.printStackTrace();
            holder.first_letter_name.setVisibility(View.GONE);
            holder.agent_name.setVisibility(View.GONE);
            holder.agent_company_name.setVisibility(View.GONE);
            holder.agent_sell_count.setVisibility(View.GONE);
            holder.agent_rent_count.setVisibility(View.GONE);
            holder.agent_recycler_layout.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return searchList.size();
    }

    /**
     * Caches the row's child views so binding does not search the view tree again; findViewById
     * returns null for any id missing from the inflated layout.
     */
    public class SearchListViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView profile_image;
        public TextView agent_name, agent_company_name, agent_project_count, agent_sell_count, agent_rent_count, first_letter_name;
        public LinearLayout gold_partner_wrapper;
        public ImageView verified_agent_icon;
        public RelativeLayout agent_recycler_layout;

        public SearchListViewHolder(View view) {
            super(view);

            profile_image = view.findViewById(R.id.profile_image);
            agent_name = view.findViewById(R.id.agent_name);
            agent_company_name = view.findViewById(R.id.agent_company_name);
            agent_project_count = view.findViewById(R.id.agent_project_count);
            agent_sell_count = view.findViewById(R.id.agent_sell_count);
            agent_rent_count = view.findViewById(R.id.agent_rent_count);

            first_letter_name = view.findViewById(R.id.first_letter_name);

            verified_agent_icon = view.findViewById(R.id.verified_agent_icon);
            gold_partner_wrapper = view.findViewById(R.id.gold_partner_wrapper);

            agent_recycler_layout = view.findViewById(R.id.agent_recycler_layout);

        }

    }

}
