/*
 * Binds a mixed list of JSON listings to a horizontal RecyclerView, drawing each entry as either a
 * project card or a property card. getItemViewType checks each JSONObject for a non-empty
 * propertyKey or projectKey. onCreateViewHolder then inflates the matching layout and holder, and
 * onBindViewHolder sends each holder to setupPropertyListing or setupProjectListing based on the
 * type stored on it. Both setup methods read fields from the JSON, load a cover image through
 * Glide, set click listeners that open the property or project details screen with the key as an
 * extra, and show or hide the name, price and location texts. An item with an unresolved type
 * falls back to the property layout and binder.
 */
package com.garvivik.homeseekerpropsearch.adapter.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.garvivik.homeseekerpropsearch.view.ProjHorizontalListingRecyclerViewHolder;
import com.garvivik.homeseekerpropsearch.view.PropHorizontalListingRecyclerViewHolder;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MasterDetailPageHorizontalRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = MasterDetailPageHorizontalRecyclerAdapter.class.getSimpleName();
    SessionManager sessionManager;
    DBShortlist dbShortlist;
    DBViewed dbViewed;
    AppUser loginUser;
    Context context;
    /**
     * Items are bound by position, and each should carry a propertyKey or a projectKey. The list
     * is kept by reference, so whoever changes it must call the RecyclerView notify methods
     * afterwards.
     */
    List<JSONObject> objectList;

    //indicate view type
    private static final int OBJECT_TYPE_PROJECT = 0;
    /**
     * These are the two types getItemViewType returns for valid items. It returns -1 for an item
     * it cannot classify, and the default branches below treat that as a property.
     */
    private static final int OBJECT_TYPE_PROPERTY = 1;

    /**
     * Resolved once per adapter. Currency.getSymbol() follows the default display locale, so the
     * prefix may be a currency sign or the code INR depending on the device.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

   BasicValidations basicValidations = new BasicValidations();

    String listingType = "";

    public MasterDetailPageHorizontalRecyclerAdapter() {
    }

    /**
     * Keeps the list by reference and keeps the context, which later starts the details activities
     * from the card click listeners and shows toasts. Items are cast to JSONObject when read, so a
     * list holding anything else fails at bind time. Also reads the session and logged-in user and
     * opens the shortlist and viewed databases with the same context.
     */
    public MasterDetailPageHorizontalRecyclerAdapter(Context context, List object) {
        this.objectList = object;
        this.context = context;
        this.sessionManager = AppSession.getmInstance(this.context);
        this.loginUser = this.sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view;

        // The default branch receives the -1 from getItemViewType and builds a property holder.
        // This matches the default branch in onBindViewHolder, which casts to the property holder.
        switch (viewType) {
            case OBJECT_TYPE_PROJECT:
                view = inflater.inflate(R.layout.recycler_item_details_proj_horizontal_listing, viewGroup, false);
                viewHolder = new ProjHorizontalListingRecyclerViewHolder(view);
                break;
            case OBJECT_TYPE_PROPERTY:
                view = inflater.inflate(R.layout.recycler_item_details_prop_horizontal_listing, viewGroup, false);
                viewHolder = new PropHorizontalListingRecyclerViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.recycler_item_details_prop_horizontal_listing, viewGroup, false);
                viewHolder = new PropHorizontalListingRecyclerViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // propertyKey is checked first, so an item with a non-empty propertyKey is a property even
        // if it also has a projectKey. The project check is an else-if, so when propertyKey exists
        // but is blank, projectKey is never looked at and the method returns -1. For example,
        // propertyKey " " with projectKey "P1" gives -1, and the item is then bound as a property.
        JSONObject object = objectList.get(position);
        try {
            if (object.has("propertyKey")){
                if (!TextUtils.isEmpty(object.get("propertyKey").toString().trim())) {
                    return OBJECT_TYPE_PROPERTY;
                }

            }else if (object.has("projectKey")){
                //return projects
                if (!TextUtils.isEmpty(object.get("projectKey").toString().trim())) {
                    return OBJECT_TYPE_PROJECT;
                }
            } else {
                //invalid
                return -1;
            }
        } catch (JSONException e) {
            // Any failure while reading a key is logged and treated as the invalid type -1.
            Timber.d("getItemViewType: " + e.getMessage());
            return -1;
        }
        return -1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // Uses the type recorded when the holder was created instead of recomputing it, so the
        // cast always agrees with the holder class built in onCreateViewHolder.
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {
            case OBJECT_TYPE_PROJECT:
                setupProjectListing((ProjHorizontalListingRecyclerViewHolder) viewHolder, position);
                break;
            case OBJECT_TYPE_PROPERTY:
            default:
                setupPropertyListing((PropHorizontalListingRecyclerViewHolder) viewHolder, position);
                break;
        }
    }

    /**
     * Binds one property card. Every branch sets the visibility of each text both ways because
     * holders are recycled and would otherwise keep text from an earlier item.
     */
    private void setupPropertyListing(PropHorizontalListingRecyclerViewHolder holder, int position) {
        // Required keys are read with get(), which throws JSONException when a key is absent. The
        // catch below then ends binding early and clears the holder's image, texts and click
        // targets. Only parentPropertyType is optional.
        JSONObject itemListing = objectList.get(position);

        try {
            String propertyKey = itemListing.get("propertyKey").toString().trim();
            String propertyName = itemListing.get("propertyName").toString().trim();
            String propertyCoverImage = itemListing.get("propertyCoverImage").toString().trim();
            String GoogleCityName = itemListing.get("googleCityName").toString().trim();
            String GoogleLocName = itemListing.get("googleLocName").toString().trim();
            String propertyPrice = itemListing.get("propertyPrice").toString().trim();
            String PriceOnReq = itemListing.get("priceOnReq").toString().trim();

            // Optional field that stays empty when absent, which selects the non-commercial
            // drawables below.
            String parentPropertyType = "";
            if (itemListing.has("parentPropertyType")) {
                parentPropertyType = itemListing.get("parentPropertyType").toString().trim();
            }

            RequestOptions requestOptions;
            // A type of commercial, in any letter case, gets the commercial drawable; anything
            // else, including a missing type, gets the default property drawable. The same
            // drawable serves as the loading placeholder, the error image and the fallback for a
            // null model. override(512, 512) with fitCenter limits the decoded size, and
            // DiskCacheStrategy.ALL caches both the source and the resized image.
            if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                requestOptions = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                        .error(R.drawable.commercial_default_bg_sm_no_text)
                        .fallback(R.drawable.commercial_default_bg_sm_no_text);

            } else {
                requestOptions = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }


            if (context != null) {
                // A cover URL that contains /defaultimage, in any case, counts as having no real
                // cover, so the bundled drawable is loaded instead of fetching it. Loading through
                // Glide instead of setting the resource directly also replaces any request still
                // pending on this recycled ImageView.
                if (!propertyCoverImage.toLowerCase().contains("/defaultimage")) {
                    //show property cover image if exists
                    Glide.with(holder.prop_image.getContext())
                            .load(propertyCoverImage)
                            .apply(requestOptions)
                            .into(holder.prop_image);
                } else {
                    if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                        Glide.with(holder.prop_image.getContext())
                                .load(R.drawable.commercial_default_bg_sm_no_text)
                                .apply(requestOptions)
                                .into(holder.prop_image);
                    } else {
                        Glide.with(holder.prop_image.getContext())
                                .load(R.drawable.property_default_bg_no_text)
                                .apply(requestOptions)
                                .into(holder.prop_image);
                    }

                }


                //launch detail page if property_image clicked
                holder.prop_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures propertyKey rather than the position, so a click
                        // opens the item that was bound here. The key is passed as the
                        // property_key extra. This image listener is only set when the adapter has
                        // a context.
                        Intent details_intent = new Intent(holder.prop_image.getContext(), PropertyDetailsActivity.class);
                        details_intent.putExtra("property_key", propertyKey);
                        holder.prop_image.getContext().startActivity(details_intent);
                    }
                });

            }


            //set property details props
            //launch detail page if entire view is clicked
            holder.prop_rv_match_parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole-card listener is set whatever the context is. It starts the
                    // activity through the adapter's context field, while the image listener uses
                    // the view's context.
                    Intent details_intent = new Intent(holder.prop_rv_match_parent_layout.getContext(), PropertyDetailsActivity.class);
                    details_intent.putExtra("property_key", propertyKey);
                    context.startActivity(details_intent);
                }
            });

            // Only the value no, in any case, shows the listed price. Any other priceOnReq value,
            // including an empty string, shows the fixed text Price On Request. With no, the price
            // is hidden when sanatizeString rejects it. A price equal to price on request is shown
            // without the currency prefix. Any other price, such as 45 lac, becomes the symbol, a
            // space, then capitalizeFirstAlpha of the value.
            if (PriceOnReq.equalsIgnoreCase("no")) {
                if (basicValidations.sanatizeString(propertyPrice)) {
                    holder.prop_price.setVisibility(View.VISIBLE);

                    String finalRupee;
                    if (propertyPrice.toLowerCase().equals("price on request")) {
                        String sanatizedTittleString = basicValidations.capitalizeFirstAlpha(propertyPrice);
                        finalRupee = sanatizedTittleString;
                    } else {
                        finalRupee = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(propertyPrice);
                    }

                    // Html.fromHtml parses the text as HTML, so entities and simple tags in the
                    // value are rendered rather than shown literally.
                    holder.prop_price.setText(Html.fromHtml(finalRupee));
                } else {
                    holder.prop_price.setVisibility(View.GONE);
                }
            } else {
                holder.prop_price.setVisibility(View.VISIBLE);
                holder.prop_price.setText("Price On Request");
            }

            if (itemListing.has("propertyName")) {
                if (basicValidations.sanatizeString(propertyName)) {
                    holder.prop_name.setVisibility(View.VISIBLE);
                    // The name goes through formatRKBHKTitle, while the other fields use
                    // capitalizeFirstAlpha, and it is rendered as HTML.
                    String finalSanatizedPropName = basicValidations.formatRKBHKTitle(propertyName);
                    holder.prop_name.setText(Html.fromHtml(finalSanatizedPropName));
                } else {
                    holder.prop_name.setVisibility(View.GONE);
                }
            } else {
                holder.prop_name.setVisibility(View.GONE);
            }

            // When both locality and city pass sanatizeString, each is capitalized separately and
            // they are joined with a comma and space. For example, andheri and mumbai give the two
            // capitalized words joined by a comma. A rejected city leaves just the locality, and a
            // rejected locality hides the line, so a city is never shown on its own.
            if (itemListing.has("googleLocName")) {
                if (basicValidations.sanatizeString(GoogleLocName)) {
                    holder.prop_location.setVisibility(View.VISIBLE);
                    if (basicValidations.sanatizeString(GoogleCityName)) {
                        String sanatizedGoogleLocName = basicValidations.capitalizeFirstAlpha(GoogleLocName) + ", " + basicValidations.capitalizeFirstAlpha(GoogleCityName);
                        holder.prop_location.setText(Html.fromHtml(sanatizedGoogleLocName));
                    } else {
                        String sanatizedGoogleLocName = basicValidations.capitalizeFirstAlpha(GoogleLocName);
                        holder.prop_location.setText(Html.fromHtml(sanatizedGoogleLocName));
                    }
                } else {
                    holder.prop_location.setVisibility(View.GONE);
                }

            } else {
                holder.prop_location.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when a required key is missing. Clearing the Glide request first stops a
            // late image from overwriting the static drawable. The rest of the reset leaves no
            // text or click target from an earlier item on the recycled holder.
            Glide.with(holder.prop_image.getContext()).clear(holder.prop_image);
            holder.prop_image.setImageResource(R.drawable.property_default_bg_no_text);
            holder.prop_image.setOnClickListener(null);
            holder.prop_rv_match_parent_layout.setOnClickListener(null);
            holder.prop_name.setVisibility(View.GONE);
            holder.prop_price.setVisibility(View.GONE);
            holder.prop_location.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one project card along the same lines as setupPropertyListing. The seven keys read
     * with get() are required, and a missing one jumps to the catch block. The price comes from
     * unitPriceRange and depends on projectSubStatus.
     */
    private void setupProjectListing(ProjHorizontalListingRecyclerViewHolder holder, int position) {

        JSONObject itemListing = objectList.get(position);
        // Logs the whole JSON object on every bind, and a bind happens each time the card scrolls
        // into view.
        Timber.d("project-list-object: " + itemListing);

        try {
            String projectKey = itemListing.get("projectKey").toString().trim();
            String projectCoverImage = itemListing.get("projectCoverImage").toString().trim();
            String unitPriceRange = itemListing.get("unitPriceRange").toString().trim();
            String projectName = itemListing.get("projectName").toString().trim();
            String GoogleLocName = itemListing.get("googleLocName").toString().trim();
            String GoogleCityName = itemListing.get("googleCityName").toString().trim();
            String projectSubStatus = itemListing.get("projectSubStatus").toString().trim();

            String parentPropertyType = "";
            if (itemListing.has("parentPropertyType")) {
                parentPropertyType = itemListing.get("parentPropertyType").toString().trim();
            }

            RequestOptions requestOptions;
            // Same drawable choice as for properties: commercial gets the commercial drawable, and
            // anything else gets the default property drawable.
            if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                requestOptions = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                        .error(R.drawable.commercial_default_bg_sm_no_text)
                        .fallback(R.drawable.commercial_default_bg_sm_no_text);

            } else {
                requestOptions = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }


            if (holder.proj_image.getContext() != null) {
                // Same /defaultimage rule as the property card: a bundled drawable replaces the
                // URL when the cover is marked as default.
                if (!projectCoverImage.toLowerCase().contains("/defaultimage")) {
                    //show project cover image if exists
                    Glide.with(holder.proj_image.getContext())
                            .load(projectCoverImage)
                            .apply(requestOptions)
                            .into(holder.proj_image);
                } else {
                    if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                        Glide.with(holder.proj_image.getContext())
                                .load(R.drawable.commercial_default_bg_sm_no_text)
                                .apply(requestOptions)
                                .into(holder.proj_image);
                    } else {
                        Glide.with(holder.proj_image.getContext())
                                .load(R.drawable.property_default_bg_no_text)
                                .apply(requestOptions)
                                .into(holder.proj_image);
                    }

                }
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens ProjectDetailsActivity with the captured key as the project_key
                        // extra, using the image view's context.
                        Intent details_intent = new Intent(holder.proj_image.getContext(), ProjectDetailsActivity.class);
                        details_intent.putExtra("project_key", projectKey);
                        holder.proj_image.getContext().startActivity(details_intent);
                    }
                });

            }


            //set project details props
            //launch detail page if entire view is clicked
            holder.details_proj_horizontal_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole-card listener starts the activity through the adapter's context
                    // field, not the view's.
                    Intent details_intent = new Intent(holder.details_proj_horizontal_recycler_item_id.getContext(), ProjectDetailsActivity.class);
                    details_intent.putExtra("project_key", projectKey);
                    context.startActivity(details_intent);
                }
            });

            if (itemListing.has("projectName")) {
                if (basicValidations.sanatizeString(projectName)) {
                    holder.proj_name.setVisibility(View.VISIBLE);
                    String finalSanatizedProjName = basicValidations.capitalizeFirstAlpha(projectName);
                    holder.proj_name.setText(finalSanatizedProjName);
                } else {
                    holder.proj_name.setVisibility(View.GONE);
                }
            } else {
                holder.proj_name.setVisibility(View.GONE);
            }

            // There is no has() check here because a missing googleLocName already threw above.
            // The joining rule is the same as for property locations.
            if (basicValidations.sanatizeString(GoogleLocName)) {
                holder.proj_location.setVisibility(View.VISIBLE);
                if (basicValidations.sanatizeString(GoogleCityName)) {
                    String sanatizedGoogleLocName = basicValidations.capitalizeFirstAlpha(GoogleLocName) + ", " + basicValidations.capitalizeFirstAlpha(GoogleCityName);
                    holder.proj_location.setText(Html.fromHtml(sanatizedGoogleLocName));
                } else {
                    String sanatizedGoogleLocName = basicValidations.capitalizeFirstAlpha(GoogleLocName);
                    holder.proj_location.setText(Html.fromHtml(sanatizedGoogleLocName));
                }
            } else {
                holder.proj_location.setVisibility(View.GONE);
            }

            // When projectSubStatus passes sanatizeString and contains archival in any case, the
            // price is hidden. For example, Archival hides it even when unitPriceRange is 45 lac.
            // Any other accepted status shows unitPriceRange if sanatizeString accepts it, with
            // the currency prefix unless the range is price on request.
            if (itemListing.has("projectSubStatus")) {
                if (basicValidations.sanatizeString(projectSubStatus)) {

                    if (!projectSubStatus.toLowerCase().contains("archival")) {
                        if (basicValidations.sanatizeString(unitPriceRange)) {
                            holder.proj_price.setVisibility(View.VISIBLE);
                            String finalRupee;
                            if (unitPriceRange.equalsIgnoreCase("price on request")) {
                                String sanatizedTittleString = basicValidations.capitalizeFirstAlpha(unitPriceRange);
                                finalRupee = sanatizedTittleString;
                            } else {
                                finalRupee = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(unitPriceRange);
                            }
                            holder.proj_price.setText(Html.fromHtml(finalRupee));
                        } else {
                            holder.proj_price.setVisibility(View.GONE);
                        }
                    } else {
                        holder.proj_price.setVisibility(View.GONE);
                    }

                } else {
                    // A sub-status that sanatizeString rejects does not hide the price. The range
                    // is shown under the same rules as in the non-archival branch.
                    if (basicValidations.sanatizeString(unitPriceRange)) {
                        holder.proj_price.setVisibility(View.VISIBLE);
                        String finalRupee;
                        if (unitPriceRange.equalsIgnoreCase("price on request")) {
                            String sanatizedTittleString = basicValidations.capitalizeFirstAlpha(unitPriceRange);
                            finalRupee = sanatizedTittleString;
                        } else {
                            finalRupee = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(unitPriceRange);
                        }
                        holder.proj_price.setText(Html.fromHtml(finalRupee));
                    } else {
                        holder.proj_price.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.proj_price.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Same reset as on the property card. The fallback image is the default property
            // drawable even for a commercial project.
            Glide.with(holder.proj_image.getContext()).clear(holder.proj_image);
            holder.proj_image.setImageResource(R.drawable.property_default_bg_no_text);
            holder.proj_image.setOnClickListener(null);
            holder.details_proj_horizontal_recycler_item_id.setOnClickListener(null);
            holder.proj_name.setVisibility(View.GONE);
            holder.proj_price.setVisibility(View.GONE);
            holder.proj_location.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message as a short Toast, not a dialog, and does nothing when the adapter has no
     * context, as with the no-argument constructor.
     */
    public void showErrorDialog(String toastMsg) {
        // show the message as a short toast
        if (context != null) {
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }


}
