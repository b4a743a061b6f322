/*
 * Fills each row of a builder list from a JSON object. Each row shows the company logo through
 * Glide, the company name, the ongoing and completed project counts and a verified badge, and a
 * tap opens BuilderDetailsActivity with the builder's URL key. The adapter keeps no per-row state.
 * Every bind sets each view's visibility both ways because RecyclerView reuses holders, so a row
 * never keeps what an earlier builder showed. If a required key is missing, the bind falls back to
 * a cleared row with the default image and no tap action.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.BuilderDetailsActivity;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.garvivik.homeseekerpropsearch.view.PopularBuilderRecyclerViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The row layout resource id comes from the caller and is inflated for every new holder.
 */
public class PopularBuilderRecyclerAdapter  extends RecyclerView.Adapter<PopularBuilderRecyclerViewHolder> {

    /**
     * Stored as given, not copied, so a caller's later edits to this list show once the adapter is
     * notified. It must not be null, since getItemCount reads its size.
     */
    List<JSONObject> popularBuilderList;
    /**
     * Used to start Glide loads and the details screen. The bind skips the logo load when this is
     * null.
     */
    Context context;
    int recycleItemLayout;
    BasicValidations basicValidations = new BasicValidations();

    public PopularBuilderRecyclerAdapter(Context context, List<JSONObject> popularBuilderList, int recycleItemLayout) {
        this.popularBuilderList = popularBuilderList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
    }

    @Override
    public PopularBuilderRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new PopularBuilderRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PopularBuilderRecyclerViewHolder holder, final int position) {
        // RecyclerView binds only positions below getItemCount, so this get stays within the list.
        JSONObject object = popularBuilderList.get(position);

        try {
            // Of these defaults only userVerified can stay empty, when its key is absent; the
            // other six are always overwritten or the catch runs.
            String userCompanyName = "";
            String userCompanyLogo = "";
            String userUrlKey = "";
            String userFirstName = "";
            String ongoingProjectCount = "";
            String completedProjectCount = "";
            String userVerified = "";

            // These six keys are required. If any is missing, get throws JSONException, the
            // rest of the bind is skipped and the row is cleared instead. A JSON null comes through
            // as the text "null".
            userCompanyName = object.get("userCompanyName").toString().trim();
            userCompanyLogo = object.get("userCompanyLogo").toString().trim();
            userUrlKey = object.get("userUrlKey").toString().trim();
            userFirstName = object.get("userFirstName").toString().trim();
            ongoingProjectCount = object.get("ongoingProjectCount").toString().trim();
            completedProjectCount = object.get("completedProjectCount").toString().trim();

            // userVerified is optional, so it is read only when present; otherwise the empty
            // default reaches the check below.
            if (object.has("userVerified")) {
                userVerified = object.get("userVerified").toString().trim();
            }


            // The badge shows only for "yes" in any letter case, such as "YES". Values such as
            // "no" or "1", or a missing key, hide it.
            if (basicValidations.sanatizeString(userVerified)) {
                if (userVerified.equalsIgnoreCase("yes")) {
                    holder.verified_agent_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.verified_agent_icon.setVisibility(View.GONE);
                }
            } else {
                holder.verified_agent_icon.setVisibility(View.GONE);
            }


            // Placeholder and error share the default user icon, so a slow, empty or failing logo
            // URL all end in the same image.
            RequestOptions options = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.icon_user_2)
                    .error(R.drawable.icon_user_2);

            // Glide.with needs a context; without one the logo load is skipped and the image view
            // is left as it was.
            if (context != null) {
                Glide.with(context).load(userCompanyLogo).apply(options).into(holder.builder_image);
            }

            // The name goes through capitalizeFirstAlpha and then Html.fromHtml, so HTML entities
            // in a company name, such as &amp;, show as their characters.
            if (basicValidations.sanatizeString(userCompanyName)) {
                holder.builder_name.setVisibility(View.VISIBLE);
                String agentName = basicValidations.capitalizeFirstAlpha(userCompanyName);
                holder.builder_name.setText(Html.fromHtml(agentName));
            } else {
                holder.builder_name.setVisibility(View.GONE);
            }

            // Counts are shown as the raw JSON text. The wrapper and the count view are always
            // toggled together.
            if (basicValidations.sanatizeString(completedProjectCount)) {
                holder.completed_proj_count_wrapper.setVisibility(View.VISIBLE);
                holder.completed_proj_count.setVisibility(View.VISIBLE);
                holder.completed_proj_count.setText(completedProjectCount);
            } else {
                holder.completed_proj_count_wrapper.setVisibility(View.GONE);
                holder.completed_proj_count.setVisibility(View.GONE);
            }


            if (basicValidations.sanatizeString(ongoingProjectCount)) {
                holder.ongoing_proj_count_wrapper.setVisibility(View.VISIBLE);
                holder.ongoing_proj_count.setVisibility(View.VISIBLE);
                holder.ongoing_proj_count.setText(ongoingProjectCount);
            } else {
                holder.ongoing_proj_count_wrapper.setVisibility(View.GONE);
                holder.ongoing_proj_count.setVisibility(View.GONE);
            }

                /*On recycler item click*/
                final String finalUserUrlKey = userUrlKey;
                // finalUserUrlKey exists because userUrlKey is reassigned above, so the anonymous
                // listener cannot capture it directly. The intent is built from the row view's
                // context but started with the adapter's context.
                holder.popular_builder_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(holder.popular_builder_recycler_item_id.getContext(), BuilderDetailsActivity.class);
                        intent.putExtra("userUrlKey", finalUserUrlKey);
                        context.startActivity(intent);
                    }
                });

            } catch(JSONException e){
                // Resets every view the success path sets. Clearing Glide cancels any pending
                // request, so an earlier load cannot finish into this recycled row. The null
                // listener stops a tap from opening a builder from a previous bind.
                e.printStackTrace();
                holder.verified_agent_icon.setVisibility(View.GONE);
                holder.builder_name.setVisibility(View.GONE);
                holder.completed_proj_count_wrapper.setVisibility(View.GONE);
                holder.completed_proj_count.setVisibility(View.GONE);
                holder.ongoing_proj_count_wrapper.setVisibility(View.GONE);
                holder.ongoing_proj_count.setVisibility(View.GONE);
                if (context != null) {
                    Glide.with(context).clear(holder.builder_image);
                }
                holder.builder_image.setImageResource(R.drawable.icon_user_2);
                holder.popular_builder_recycler_item_id.setOnClickListener(null);
            }
        }

    @Override
    public int getItemCount() {
        // Row count follows the list size directly, with no header or footer rows.
        return popularBuilderList.size();
    }
}
