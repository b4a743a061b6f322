/*
 * Binds ProjectModel items to cards that show a cover image, a price in rupees, a shortened name
 * and a location, and tapping the image opens ProjectDetailsActivity for that project's key. Price
 * and location are hidden when they fail sanatizeString, while the name falls back to the literal
 * "Project". Image loading and the click handler both need the context given to the constructor;
 * with a null context neither is set.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

public class OtherProjectsRecyclerAdapter extends RecyclerView.Adapter<OtherProjectsRecyclerAdapter.OtherProjectsViewHolder> {
    private Context mcontext;
    /**
     * Resolved once per adapter through java.util.Currency for the default locale; where that
     * locale has no symbol, Currency returns the currency code instead.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    int recyclerItemLayout;
    private List<ProjectModel> otherProjectDetailsList;

    public OtherProjectsRecyclerAdapter(Context mcontext, List<ProjectModel> otherProjectDetailsList, int recyclerItemLayout) {
        this.mcontext = mcontext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.otherProjectDetailsList = otherProjectDetailsList;
    }

    @Override
    public OtherProjectsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new OtherProjectsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OtherProjectsViewHolder holder, int position) {

        ProjectModel otherProjectDetails = otherProjectDetailsList.get(position);

        final String projectKey = otherProjectDetails.getProjectKey();
        final String proj_cov_img = otherProjectDetails.getProj_cov_img();
        final String output_price = otherProjectDetails.getOutput_price();
        final String projectName = otherProjectDetails.getProjectName();
        final String googleLocName = otherProjectDetails.getGoogleLocName();

        // Shown as the symbol, a space and output_price exactly as given, with no number
        // formatting.
        if (basicValidations.sanatizeString(output_price)) {
            holder.proj_price.setText(rupeeSymbol + " " + output_price);
            holder.proj_price.setVisibility(View.VISIBLE);
        } else {
            holder.proj_price.setVisibility(View.GONE);
        }

        if (basicValidations.sanatizeString(projectName)) {
            final String project_name = basicValidations.capitalizeFirstAlpha(projectName);
            // Names over 30 characters are cut to their first 30 and followed by "...", so a
            // 35-character name shows as 33 characters, while a name of exactly 30 is shown whole.
            if (project_name.length() > 30) {
                String project_name_seven_words = project_name.substring(0, 30);
                holder.proj_name.setText(project_name_seven_words + "...");
            } else {
                holder.proj_name.setText(project_name);
            }
        } else {
            holder.proj_name.setText("Project");
        }

        if (basicValidations.sanatizeString(googleLocName)) {
            // Prefixed with "in " before the capitalized locality name.
            holder.proj_location.setText("in " + basicValidations.capitalizeFirstAlpha(googleLocName));
            holder.proj_location.setVisibility(View.VISIBLE);
        } else {
            holder.proj_location.setVisibility(View.GONE);
        }

        // Glide scales the image to fit within 512 by 512 pixels, caches both the source and the
        // resized image on disk, and shows the same default drawable while loading, after a failed
        // load and when the URL is null.
        RequestOptions options = new RequestOptions()
                .override(512, 512)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text)
                .fallback(R.drawable.property_default_bg_no_text);

        if (mcontext != null) {
            Glide.with(mcontext).load(proj_cov_img).apply(options).into(holder.proj_image);

            holder.proj_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent projectDetailsIntent = new Intent(holder.proj_image.getContext(), ProjectDetailsActivity.class);
                    // project_key is the only extra the details screen receives.
                    projectDetailsIntent.putExtra("project_key", projectKey);
                    mcontext.startActivity(projectDetailsIntent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Item count is read straight from the list passed in, which the adapter keeps without
        // copying.
        return otherProjectDetailsList.size();
    }

    public class OtherProjectsViewHolder extends RecyclerView.ViewHolder {
        ImageView proj_image;
        /**
         * Filled once per inflated view by id lookup and reused across bindings.
         */
        TextView proj_name, proj_location, proj_price;

        public OtherProjectsViewHolder(View view) {
            super(view);
            proj_image = view.findViewById(R.id.proj_image);
            proj_name = view.findViewById(R.id.proj_name);
            proj_location = view.findViewById(R.id.proj_location);
            proj_price = view.findViewById(R.id.proj_price);
        }
    }
}
