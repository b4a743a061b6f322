/*
 * Renders builder cards from JSON objects: a cover image loaded by Glide, plus builder name, city,
 * year of inception and a "Deals in" line. Each text line is hidden when its value fails the
 * string check. Tapping the cover image hands the card's object to the microsite click interface.
 * When the list holds a single card, that card's wrapper is stretched to the parent's full width.
 * A missing key resets the card to the default image, with all text hidden and no click handler.
 */
package com.garvivik.homeseekerpropsearch.adapter.luxury;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MicrositeClickInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuxuryGuildAdapter extends RecyclerView.Adapter<LuxuryGuildAdapter.LuxuryGuildRecyclerViewHolder> {
    Context context;
    List<JSONObject> projectModelList;
    int recycleItemLayout;
    String rupeeSymbol = null;
    MicrositeClickInterface micrositeClickInterface;
    BasicValidations basicValidations = new BasicValidations();
    SessionManager sessionManager;
    AppUser loginUser;
    DBShortlist dbShortlist;
    DBViewed dbViewed;

    public class LuxuryGuildRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView proj_image;
        public TextView proj_estd, unit_details;
        public TextView proj_builder;
        public TextView proj_location;

        public LinearLayout recycler_item_pom_wrapper;

        public LuxuryGuildRecyclerViewHolder(View itemView) {
            super(itemView);
            proj_image = itemView.findViewById(R.id.proj_image);
            proj_estd = itemView.findViewById(R.id.proj_estd);
            unit_details = itemView.findViewById(R.id.unit_details);
            proj_builder = itemView.findViewById(R.id.proj_builder);
            proj_location = itemView.findViewById(R.id.proj_location);
            recycler_item_pom_wrapper = itemView.findViewById(R.id.recycler_item_pom_wrapper);
        }
    }

    public LuxuryGuildAdapter(Context context, List<JSONObject> projectModelList, int recycleItemLayout, MicrositeClickInterface micrositeClickInterface) {
        this.projectModelList = projectModelList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        // getSymbol uses the device's default locale. Where that locale has no symbol for the
        // currency, the currency code is returned instead.
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
        this.micrositeClickInterface = micrositeClickInterface;
        sessionManager = AppSession.getmInstance(this.context);
        // The logged-in user is read once, when the adapter is built. It is not refreshed while
        // the adapter is alive.
        loginUser = sessionManager.getLoggedInUserById();
        dbShortlist = new DBShortlist(context);
        dbViewed = new DBViewed(context);
    }

    @Override
    public LuxuryGuildRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new LuxuryGuildRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LuxuryGuildRecyclerViewHolder holder, int position) {

        // The size test passes only for exactly one item: with 1 card, 1 > 0 and 1 < 2 both hold,
        // so the wrapper becomes MATCH_PARENT. With 2 or more cards, the width from the row layout
        // is kept.
        if (projectModelList.size() > 0 && projectModelList.size() < 2) {
            ViewGroup.LayoutParams param = holder.recycler_item_pom_wrapper.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.recycler_item_pom_wrapper.setLayoutParams(param);
        }

        final JSONObject listObj = projectModelList.get(position);
        try {
            // All five fields use get, so any one missing key throws before a single view is
            // updated. Binding then jumps to the catch block.
            String projectCoverImage = listObj.get("projectCoverImage").toString().trim();
            String projectBuilderName = listObj.get("projectBuilderName").toString().trim();
            String googleCityName = listObj.get("googleCityName").toString().trim();
            String userYearOfInception = listObj.get("userYearOfInception").toString().trim();
            String userDealsIn = listObj.get("userDealsIn").toString().trim();

            // SIZE_ORIGINAL asks Glide to decode at the image's full pixel size instead of a
            // capped size. DiskCacheStrategy.ALL keeps both the source and the transformed result
            // on disk.
            RequestOptions options = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text);

            // The load is tied to the adapter's constructor context, not the image view's context.
            // The click listener is only attached when that context is non-null.
            if (context != null) {
                Glide.with(context).load(projectCoverImage)
                        .apply(options)
                        .into(holder.proj_image);
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        micrositeClickInterface.onViewMicrositeClick(listObj);
                    }
                });
            }

            if (basicValidations.sanatizeString(projectBuilderName)) {
                holder.proj_builder.setVisibility(View.VISIBLE);
                // Names longer than 50 characters are cut before capitalizing. For example, a
                // 60-character name becomes its first 50 characters plus "...", 53 in total, while
                // a name of exactly 50 stays whole.
                String finalProjectBuilderName = projectBuilderName.length() > 50 ? projectBuilderName.substring(0, 50) + "..." : projectBuilderName;
                projectBuilderName = basicValidations.capitalizeFirstAlpha(finalProjectBuilderName);
                // The text is parsed as HTML, so entities such as &amp; render as their
                // characters.
                holder.proj_builder.setText(Html.fromHtml(projectBuilderName));
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(googleCityName)) {
                holder.proj_location.setVisibility(View.VISIBLE);
                // City, year and deals text are parsed as HTML just like the builder name.
                holder.proj_location.setText(Html.fromHtml(googleCityName));
            } else {
                holder.proj_location.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(userYearOfInception)) {
                holder.proj_estd.setVisibility(View.VISIBLE);
                holder.proj_estd.setText(Html.fromHtml(userYearOfInception));
            } else {
                holder.proj_estd.setVisibility(View.GONE);
            }

            if (basicValidations.sanatizeString(userDealsIn)) {
                holder.unit_details.setVisibility(View.VISIBLE);
                // The prefix is added only after the check passes. So an empty value hides the
                // line rather than showing a bare "Deals in ".
                userDealsIn = "Deals in " + userDealsIn;
                holder.unit_details.setText(Html.fromHtml(userDealsIn));
            } else {
                holder.unit_details.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Logged, and the card is reset so it shows nothing from an earlier bind.
            e.printStackTrace();
            // Clearing through the view cancels any pending load, so an earlier request cannot
            // land in this card after the reset.
            Glide.with(holder.proj_image).clear(holder.proj_image);
            holder.proj_image.setImageResource(R.drawable.property_default_bg_no_text);
            holder.proj_image.setOnClickListener(null);
            holder.proj_builder.setVisibility(View.GONE);
            holder.proj_location.setVisibility(View.GONE);
            holder.proj_estd.setVisibility(View.GONE);
            holder.unit_details.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is taken from the shared list, which is the same size that onBindViewHolder
        // checks for the single-card width rule.
        return projectModelList.size();
    }
}
