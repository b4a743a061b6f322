/*
 * Shows a mixed list of JSON listing objects as horizontal cards, choosing a project card or a
 * property card for each item by which key the item carries. getItemViewType reads each
 * JSONObject, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the
 * holder to setupProjectListing or setupPropertyListing. Those methods read fields, load the cover
 * image with Glide, fill the text views and set click listeners that open detail or map screens. A
 * press on the shortlist checkbox goes through getMongoStatus, which refreshes the server status
 * flag in the shared SessionManager before it tells the ShortlistClickInterface callback. The
 * session, the logged-in user and the shortlist database are taken once in the constructor and
 * used by every bind.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.RecommendationActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.ShortlistModel;
import com.garvivik.homeseekerpropsearch.tracking.InventoryTracking;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.garvivik.homeseekerpropsearch.view.ProjectMasterListingHorizontalRecyclerViewHolder;
import com.garvivik.homeseekerpropsearch.view.PropertyMasterListingHorizontalRecyclerViewHolder;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Adapter over a list of JSONObjects it does not own. The list is kept by reference, so a caller
 * that changes it must send the matching notify calls itself.
 */
public class MasterListingHorizontalRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is passed unchanged into InventoryTracking by mFirebaseInventoryTracking.
     */
    String listingType = "";
    List<JSONObject> objectList;
    private static final String TAG = "MasterListingHorizontalRecyclerAdapter";
    /**
     * View-type values returned by getItemViewType. An item with neither a usable propertyKey nor
     * a usable projectKey gets -1.
     */
    private static final int OBJECT_TYPE_PROPERTY = 1;
    private static final int OBJECT_TYPE_PROJECT = 0;
    /**
     * Resolved once per adapter from the INR currency. The symbol text depends on the device's
     * default locale.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    SessionManager sessionManager;
    ShortlistClickInterface shortlistClickInterface;
    /**
     * Read once in the constructor. When it is null, shortlist state is taken from the local
     * DBShortlist instead of the item's isShortListed field.
     */
    AppUser loginUser;
    DBShortlist dbShortlist;
    DBViewed dbViewed;
    BasicValidations basicValidations = new BasicValidations();
    Context context;

    public MasterListingHorizontalRecyclerAdapter() {
    }

    /**
     * Stores the list and callback, then captures the session, the logged-in user and a
     * DBShortlist for all later binds. A login or logout after construction is not seen until a
     * new adapter is built.
     */
    public MasterListingHorizontalRecyclerAdapter(Context context, List objects, ShortlistClickInterface _shortlistClickInterface) {
        this.objectList = objects;
        this.context = context;
        sessionManager = AppSession.getmInstance(context);
        loginUser = sessionManager.getLoggedInUserById();
        dbShortlist = new DBShortlist(context);
        dbViewed = new DBViewed(context);
        shortlistClickInterface = _shortlistClickInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == OBJECT_TYPE_PROJECT) {
            View v1 = inflater.inflate(R.layout.recycler_item_listing_proj_horizontal_listing, parent, false);
            viewHolder = new ProjectMasterListingHorizontalRecyclerViewHolder(v1);
        } else {
            View v2 = inflater.inflate(R.layout.recycler_item_listing_prop_horizontal_listing, parent, false);
            viewHolder = new PropertyMasterListingHorizontalRecyclerViewHolder(v2);
        }
        return viewHolder;

    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // propertyKey is checked first, and projectKey only when propertyKey is absent. For
        // example {"propertyKey":"", "projectKey":"p1"} returns -1, because the blank propertyKey
        // blocks the else-if. A JSON null value turns into the text "null", which is not empty, so
        // it counts as a key.
        JSONObject jsonObj = objectList.get(position);

        try {
            if (jsonObj.has("propertyKey")) {
                String modelType = jsonObj.get("propertyKey").toString().trim();
                if (!TextUtils.isEmpty(modelType)) {
                    return OBJECT_TYPE_PROPERTY;
                }

            } else if (jsonObj.has("projectKey")) {
                String modelType = jsonObj.get("projectKey").toString().trim();
                if (!TextUtils.isEmpty(modelType)) {
                    return OBJECT_TYPE_PROJECT;
                }
            }

        } catch (JSONException ex) {
            // has() is called before get(), so this catch is reached only through an unexpected
            // JSON failure. Such an item then falls through to -1.
            Timber.d("getItemViewType: " + ex.getMessage());
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {
        // Uses the type stored on the holder by onCreateViewHolder, so the cast always matches the
        // layout that was inflated for it.
        if (holder.getItemViewType() == OBJECT_TYPE_PROJECT) {
            setupProjectListing((ProjectMasterListingHorizontalRecyclerViewHolder) holder, position);
        } else {
            setupPropertyListing((PropertyMasterListingHorizontalRecyclerViewHolder) holder, position);
        }
    }

    /**
     * Fills a property card. Each get() throws JSONException when its key is missing. Any missing
     * required key therefore skips every view update after that point for this item, and the catch
     * at the end only prints the stack trace.
     */
    private void setupPropertyListing(PropertyMasterListingHorizontalRecyclerViewHolder holder, int position) {
        JSONObject listObj = objectList.get(position);
        try {
            // These keys are read with get(), so all of them must be present. Only propertyPrice,
            // priceOnReq and parentPropertyType are optional, and each of those defaults to "".
            final String propertyKey = listObj.get("propertyKey").toString().trim();
            final String propertyID = listObj.get("propertyID").toString().trim();
            final String isSiteVisited = listObj.get("isSiteVisited").toString().trim();
            final String isContacted = listObj.get("isContacted").toString().trim();
            final String isShortListed = listObj.get("isShortListed").toString().trim();
            final String isViewed = listObj.get("isViewed").toString().trim();

            final String propertyName = listObj.get("propertyName").toString().trim();
            final String cityName = listObj.get("googleCityName").toString().trim();
            String locationName = listObj.get("googleLocName").toString().trim();
            final String propertyLatitude = listObj.get("propertyLatitude").toString().trim();
            final String propertyLongitude = listObj.get("propertyLongitude").toString().trim();
            final String coverImage = listObj.get("propertyCoverImage").toString().trim();
            String projectName = listObj.get("projectName").toString().trim();
            String projectBuilderName = listObj.get("projectBuilderName").toString().trim();
            String price = "";
            if (listObj.has("propertyPrice")) {
                price = listObj.get("propertyPrice").toString().trim();
            }
            String priceOnReq = "";
            if (listObj.has("priceOnReq")) {
                priceOnReq = listObj.get("priceOnReq").toString().trim();
            }

            String parentPropertyType = "";
            if (listObj.has("parentPropertyType")) {
                parentPropertyType = listObj.get("parentPropertyType").toString().trim();
            }
            RequestOptions requestOptions = null;
            // Commercial listings use the commercial drawable, and all other values, including a
            // missing type, use the generic one. The same drawable serves as placeholder, error
            // and fallback image. override(512, 512) limits the decoded bitmap size whatever the
            // source resolution.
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
            // The image load and image click are set up only when the adapter has a context. Glide
            // itself is bound to the ImageView's own context.
            if (context != null) {
                // A cover URL that contains "/defaultimage" in any letter case is not fetched. The
                // bundled drawable for the listing type is loaded instead, so a server placeholder
                // never overrides the local artwork.
                if (coverImage.toLowerCase().contains("/defaultimage")) {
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
                } else {
                    Glide.with(holder.prop_image.getContext())
                            .load(coverImage)
                            .apply(requestOptions)
                            .into(holder.prop_image);
                }
                // A tap on the image opens the property details screen with propertyKey as
                // "property_key", the same extra used by the whole-card click below.
                holder.prop_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent resultIntent = new Intent(holder.prop_image.getContext(), PropertyDetailsActivity.class);
                        resultIntent.putExtra("property_key", propertyKey);
                        holder.prop_image.getContext().startActivity(resultIntent);
                    }
                });
            }
            // Map flag: "1" opens the locality screen, "2" opens map directions
            String explore_locality_status = sessionManager.getGoogleMapFlag();
            // The string check runs first, so parseInt is reached only when the flag is not
            // exactly "1". For example, "01" fails the string test but parses to 1 and still
            // matches.
            if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                holder.explore_locality.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                // Mode 2 needs both coordinates, because the click handler builds a directions URI
                // from them.
                if (!TextUtils.isEmpty(propertyLatitude) && !TextUtils.isEmpty(propertyLongitude)) {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                } else {
                    holder.explore_locality.setVisibility(View.GONE);
                }
            } else {
                holder.explore_locality.setVisibility(View.GONE);
            }
            holder.explore_locality.setVisibility(View.GONE);
            // The handler uses the flag value captured at bind time, not a fresh session read. It
            // records the map click first, then either sends the whole item JSON to
            // ExploreLocalityActivity as "detailsJson" (mode 1) or fires an ACTION_VIEW maps
            // intent with latitude,longitude as the destination (mode 2).
            holder.explore_locality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseMapClickTracking(propertyName, propertyID, cityName);
                    if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                        Intent intent = new Intent(holder.explore_locality.getContext(), ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", listObj.toString());
                        holder.explore_locality.getContext().startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + propertyLatitude + "," + propertyLongitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });

            // A tap anywhere on the card opens the same details screen. It is started from the
            // adapter's context rather than from the view's context.
            holder.prop_rv_match_parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent(holder.prop_rv_match_parent_layout.getContext(), PropertyDetailsActivity.class);
                    resultIntent.putExtra("property_key", propertyKey);
                    context.startActivity(resultIntent);
                }
            });
            // The real price is shown only when priceOnReq equals "no" in any case. Any other
            // value, including the "" default for a missing key, shows the fixed "Price On
            // Request" text. For example, priceOnReq "No" with price "45 lac" shows the currency
            // symbol, a space and the capitalised price.
            if (priceOnReq.equalsIgnoreCase("no")) {
                if (basicValidations.sanatizeString(price)) {
                    holder.prop_price.setVisibility(View.VISIBLE);
                    // A price that already reads "price on request" is shown without the currency
                    // symbol, so the symbol is never put in front of that phrase.
                    if (price.toLowerCase().equals("price on request")) {
                        price = basicValidations.capitalizeFirstAlpha(price);
                    } else {
                        price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(price);
                    }
                    // Passed through Html.fromHtml, so markup in the server value is rendered, not
                    // shown as text.
                    holder.prop_price.setText(Html.fromHtml(price));
                } else {
                    holder.prop_price.setVisibility(View.GONE);
                }
            } else {
                holder.prop_price.setVisibility(View.VISIBLE);
                price = "Price On Request";
                holder.prop_price.setText(price);
            }
            // The shown title is rebuilt by buildPropertyName and then formatted, not taken
            // straight from propertyName. The result is cut to 30 characters plus "...". For
            // example, a 40-character title becomes 33 characters.
            if (listObj.has("propertyName")) {
                if (basicValidations.sanatizeString(propertyName)) {
                    holder.prop_name.setVisibility(View.VISIBLE);
                    String _name = buildPropertyName(listObj);
                    if (basicValidations.sanatizeString(_name)) {
                        _name = basicValidations.formatRKBHKTitle(_name);
                    } else {
                        _name = "";
                    }
                    if (_name.length() > 30) {
                        _name = _name.substring(0, 30) + "...";
                    }
                    holder.prop_name.setText(Html.fromHtml(_name));
                } else {
                    holder.prop_name.setVisibility(View.GONE);
                }
            } else {
                holder.prop_name.setVisibility(View.GONE);
            }
            // The project name, with a small "in " prefix, takes priority. The builder name, with
            // a small "by " prefix and cut to 30 characters plus "...", is used only when the
            // project name fails the check. If both fail, the line is hidden.
            if (listObj.has("projectName")) {
                if (basicValidations.sanatizeString(projectName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);
                    projectName = "<small>in </small>" + basicValidations.capitalizeFirstAlpha(projectName);
                    holder.proj_builder.setText(Html.fromHtml(projectName));
                } else if (basicValidations.sanatizeString(projectBuilderName)) {
                    if (projectBuilderName.length() > 30) {
                        projectBuilderName = projectBuilderName.substring(0, 30) + "...";
                    }
                    holder.proj_builder.setVisibility(View.VISIBLE);
                    projectName = "<small>by </small>" + basicValidations.capitalizeFirstAlpha(projectBuilderName);
                    holder.proj_builder.setText(Html.fromHtml(projectName));
                } else {
                    holder.proj_builder.setVisibility(View.GONE);
                }
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }

            // Shows "Locality, City" when both values pass the check, or only the locality when
            // the city does not. When the locality fails, the line is hidden even if a city is
            // present.
            if (listObj.has("googleLocName")) {
                if (basicValidations.sanatizeString(locationName)) {
                    holder.prop_location.setVisibility(View.VISIBLE);
                    if (basicValidations.sanatizeString(cityName)) {
                        locationName = basicValidations.capitalizeFirstAlpha(locationName) + ", "
                                + basicValidations.capitalizeFirstAlpha(cityName);
                        holder.prop_location.setText(Html.fromHtml(locationName));
                    } else {
                        locationName = basicValidations.capitalizeFirstAlpha(locationName);
                        holder.prop_location.setText(Html.fromHtml(locationName));
                    }
                } else {
                    holder.prop_location.setVisibility(View.GONE);
                }
            } else {
                holder.prop_location.setVisibility(View.GONE);
            }
            // The checkbox appears only while the session's server status is "on" and
            // isShortListed passes the check. A logged-in user sees the server's "1" flag. A guest
            // sees whether DBShortlist holds a row for this propertyID.
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                if (listObj.has("isShortListed")) {
                    if (basicValidations.sanatizeString(isShortListed)) {
                        holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                        if (loginUser != null) {
                            if (isShortListed.equalsIgnoreCase("1")) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else {
                                holder.checkbox_shortlisted.setChecked(false);
                            }
                        } else {
                            ShortlistModel shortlistID = dbShortlist.getShortlistByObjectID(propertyID);
                            if (shortlistID != null) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else {
                                holder.checkbox_shortlisted.setChecked(false);
                            }
                        }
                    } else {
                        holder.checkbox_shortlisted.setVisibility(View.GONE);
                    }

                } else {
                    holder.checkbox_shortlisted.setVisibility(View.GONE);
                }
            } else {
                holder.checkbox_shortlisted.setVisibility(View.GONE);
            }

            // setChecked above runs while a listener from an earlier bind may still be attached.
            // The isPressed guard lets only a real user touch call getMongoStatus, so programmatic
            // checks on recycled holders never send a request.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.checkbox_shortlisted.isPressed()) {
                        getMongoStatus(isChecked, listObj);
                    }
                }
            });
            // The enquiry button is shown only when the adapter's context is exactly
            // RecommendationActivity. The class comparison uses equals, so subclasses do not
            // match.
            if (context.getClass().equals(RecommendationActivity.class)) {
                holder.contact_enquiry.setVisibility(View.VISIBLE);
            } else {
                holder.contact_enquiry.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills a project card by the same pattern as the property card. It has a longer list of keys
     * read with get(), and any missing key stops the bind at that point. Only parentPropertyType
     * is optional.
     */
    private void setupProjectListing(final ProjectMasterListingHorizontalRecyclerViewHolder holder, int position) {
        JSONObject listObj = objectList.get(position);
        // Logs the whole item before parsing, so a bind that stops on a missing key can be matched
        // to the JSON that caused it.
        Timber.d("project-list-object: " + listObj);
        try {
            final String projectKey = listObj.get("projectKey").toString().trim();
            final String projectID = listObj.get("projectID").toString().trim();
            final String objType = listObj.get("type").toString().trim();
            final String userTypeName = listObj.get("userTypeName").toString().trim();
            final String userTypeID = listObj.get("userTypeID").toString().trim();
            final String userUrlKey = listObj.get("userUrlKey").toString().trim();
            final String coverImage = listObj.get("projectCoverImage").toString().trim();
            final String defaultImage = listObj.get("defaultImage").toString().trim();
            String unitPriceRange = listObj.get("unitPriceRange").toString().trim();
            final String projectName = listObj.get("projectName").toString().trim();
            String builderName = listObj.get("projectBuilderName").toString().trim();
            String locationName = listObj.get("googleLocName").toString().trim();
            final String projectLatitude = listObj.get("projectLatitude").toString().trim();
            final String projectLongitude = listObj.get("projectLongitude").toString().trim();
            final String cityName = listObj.get("googleCityName").toString().trim();
            final String unitTypeNames = listObj.get("unitTypeNames").toString().trim();
            final String projectCurrentStatus = listObj.get("projectCurrentStatus").toString().trim();
            final String projectSubStatus = listObj.get("projectSubStatus").toString().trim();
            final String reraRegistrationNo = listObj.get("reraRegistrationNo").toString().trim();
            final String isSiteVisited = listObj.get("isSiteVisited").toString().trim();
            final String isContacted = listObj.get("isContacted").toString().trim();
            final String isShortListed = listObj.get("isShortListed").toString().trim();
            final String isViewed = listObj.get("isViewed").toString().trim();
            String parentPropertyType = "";
            if (listObj.has("parentPropertyType")) {
                parentPropertyType = listObj.get("parentPropertyType").toString().trim();
            }
            RequestOptions requestOptions = null;
            // Uses the same image options as the property card: commercial artwork for
            // "commercial" and the generic property artwork for everything else.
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

            // Here the guard checks the ImageView's context, not the adapter's. An image tap opens
            // ProjectDetailsActivity with projectKey as "project_key".
            if (holder.proj_image.getContext() != null) {
                if (coverImage.toLowerCase().contains("/defaultimage")) {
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

                } else {
                    Glide.with(holder.proj_image.getContext())
                            .load(coverImage)
                            .apply(requestOptions)
                            .into(holder.proj_image);
                }
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent resultIntent = new Intent(holder.proj_image.getContext(), ProjectDetailsActivity.class);
                        resultIntent.putExtra("project_key", projectKey);
                        holder.proj_image.getContext().startActivity(resultIntent);
                    }
                });
            }
            // A tap anywhere on the card opens the project details screen from the adapter's
            // context, the same as the image tap.
            holder.recycler_item_proj_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent(holder.recycler_item_proj_wrapper.getContext(), ProjectDetailsActivity.class);
                    resultIntent.putExtra("project_key", projectKey);
                    context.startActivity(resultIntent);
                }
            });
            // The project name is cut to 30 characters plus "...", so at most 33 characters are
            // shown, and is then capitalised. It is set as plain text, not through Html.fromHtml.
            if (listObj.has("projectName")) {
                if (basicValidations.sanatizeString(projectName)) {
                    holder.proj_name.setVisibility(View.VISIBLE);
                    String shortProjectName = projectName;
                    if (projectName.length() > 30) {
                        shortProjectName = projectName.substring(0, 30) + "...";
                    }
                    holder.proj_name.setText(basicValidations.capitalizeFirstAlpha(shortProjectName));
                } else {
                    holder.proj_name.setVisibility(View.GONE);
                }
            } else {
                holder.proj_name.setVisibility(View.GONE);
            }
            if (listObj.has("projectBuilderName")) {
                if (basicValidations.sanatizeString(builderName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);
                    // Builder names longer than 30 characters keep only their first 29 characters
                    // before "..." is added. For example, a 35-character name becomes 32
                    // characters before the small "by " prefix is added.
                    if (builderName.length() > 30) {
                        builderName = builderName.substring(0, 29) + "...";
                    }
                    builderName = "<small>by </small>" + basicValidations.capitalizeFirstAlpha(builderName);
                    holder.proj_builder.setText(Html.fromHtml(builderName));
                } else {
                    holder.proj_builder.setVisibility(View.GONE);
                }
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }
            // There is no has() check here because googleLocName was already read with get()
            // above. Formatting follows the property card: "Locality, City" or the locality alone.
            if (basicValidations.sanatizeString(locationName)) {
                holder.proj_location.setVisibility(View.VISIBLE);
                if (basicValidations.sanatizeString(cityName)) {
                    locationName = basicValidations.capitalizeFirstAlpha(locationName) + ", "
                            + basicValidations.capitalizeFirstAlpha(cityName);
                    holder.proj_location.setText(Html.fromHtml(locationName));
                } else {
                    locationName = basicValidations.capitalizeFirstAlpha(locationName);
                    holder.proj_location.setText(Html.fromHtml(locationName));
                }
            } else {
                holder.proj_location.setVisibility(View.GONE);
            }
            // Map flag: "1" opens the locality screen, "2" opens map directions
            String explore_locality_status = sessionManager.getGoogleMapFlag();
            // Same decision as in the property card. The check uses the project coordinates, and
            // the click handler sends the item JSON or a directions intent built from
            // projectLatitude and projectLongitude.
            if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                holder.explore_locality.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                if (!TextUtils.isEmpty(projectLatitude) && !TextUtils.isEmpty(projectLongitude)) {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                } else {
                    holder.explore_locality.setVisibility(View.GONE);
                }
            } else {
                holder.explore_locality.setVisibility(View.GONE);
            }
            holder.explore_locality.setVisibility(View.GONE);
            holder.explore_locality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseMapClickTracking(projectName, projectID, cityName);
                    if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                        Intent intent = new Intent(holder.explore_locality.getContext(), ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", listObj.toString());
                        holder.explore_locality.getContext().startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + projectLatitude + "," + projectLongitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });
            // A sub-status that contains "archival" in any case hides the price. For example,
            // "Archival Project" shows no price. A blank sub-status still shows the price, and a
            // missing projectSubStatus key hides it.
            if (listObj.has("projectSubStatus")) {
                if (basicValidations.sanatizeString(projectSubStatus)) {
                    if (!projectSubStatus.toLowerCase().contains("archival")) {
                        if (basicValidations.sanatizeString(unitPriceRange)) {
                            holder.proj_price.setVisibility(View.VISIBLE);
                            // A price range that already says "price on request" is shown without
                            // the currency symbol. Any other value gets the symbol and a space in
                            // front.
                            if (unitPriceRange.equalsIgnoreCase("price on request")) {
                                unitPriceRange = basicValidations.capitalizeFirstAlpha(unitPriceRange);
                            } else {
                                unitPriceRange = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(unitPriceRange);
                            }
                            holder.proj_price.setText(Html.fromHtml(unitPriceRange));
                        } else {
                            holder.proj_price.setVisibility(View.GONE);
                        }
                    } else {
                        holder.proj_price.setVisibility(View.GONE);
                    }

                } else {
                    if (basicValidations.sanatizeString(unitPriceRange)) {
                        holder.proj_price.setVisibility(View.VISIBLE);
                        if (unitPriceRange.equalsIgnoreCase("price on request")) {
                            unitPriceRange = basicValidations.capitalizeFirstAlpha(unitPriceRange);
                        } else {
                            unitPriceRange = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(unitPriceRange);
                        }
                        holder.proj_price.setText(Html.fromHtml(unitPriceRange));
                    } else {
                        holder.proj_price.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.proj_price.setVisibility(View.GONE);
            }
            // Works like the property checkbox but without a has() guard, because isShortListed is
            // already required above. Guest state is looked up in DBShortlist by projectID.
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                if (basicValidations.sanatizeString(isShortListed)) {
                    holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                    if (loginUser != null) {
                        if (isShortListed.equalsIgnoreCase("1")) {
                            holder.checkbox_shortlisted.setChecked(true);
                        } else {
                            holder.checkbox_shortlisted.setChecked(false);
                        }
                    } else {
                        ShortlistModel shortlistID = dbShortlist.getShortlistByObjectID(projectID);
                        if (shortlistID != null) {
                            holder.checkbox_shortlisted.setChecked(true);
                        } else {
                            holder.checkbox_shortlisted.setChecked(false);
                        }
                    }
                } else {
                    holder.checkbox_shortlisted.setVisibility(View.GONE);
                }

            } else {
                holder.checkbox_shortlisted.setVisibility(View.GONE);
            }
            // The isPressed guard again keeps programmatic setChecked calls on recycled holders
            // from starting a status request.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.checkbox_shortlisted.isPressed()) {
                        getMongoStatus(isChecked, listObj);
                    }
                }
            });
            if (context.getClass().equals(RecommendationActivity.class)) {
                holder.contact_enquiry.setVisibility(View.VISIBLE);
            } else {
                holder.contact_enquiry.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the title from the part of propertyName before the first occurrence of
     * propertyTypeName, then appends a space and the type, all in lower case. For example, "3 BHK
     * Apartment for Sale" with type "Apartment" gives "3 bhk " plus " apartment", which is "3 bhk
     * apartment". If the type does not appear, the whole name is kept and the type is appended.
     * The type is used as a regular expression by String.split.
     */
    private String buildPropertyName(JSONObject obj) throws JSONException {
        String _secondaryTitle = obj.get("propertyName").toString().trim();
        _secondaryTitle = _secondaryTitle.toLowerCase();
        String propertyTypeName = obj.get("propertyTypeName").toString().trim();
        propertyTypeName = propertyTypeName.toLowerCase();
        String _mSecondaryTitle = _secondaryTitle.split(propertyTypeName, -1)[0];
        _mSecondaryTitle = _mSecondaryTitle + " " + propertyTypeName;
        return _mSecondaryTitle;
    }

    /**
     * Despite its name, this shows a short Toast. It does nothing when the adapter has no context.
     */
    public void showErrorDialog(String errorDesc) {
        if (context != null) {
            Toast.makeText(context, errorDesc, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tracking helper builds a fresh tracker with the shared session and sends it at once.
     * Nothing is batched or kept between calls.
     */
    private void mFirebaseInventoryTracking(JSONObject obj) {
        InventoryTracking inventoryTracking = new InventoryTracking(listingType, obj, sessionManager);
        inventoryTracking.doTrack();
    }

    private void mFirebaseMapClickTracking(String name, String id, String city) {
        MapClickTracking mapClickTracking = new MapClickTracking(name, id, city, sessionManager);
        mapClickTracking.doTrack();
    }

    private void mFirebaseSortlistedClickTracking(String action, JSONObject obj) {
        SortlistClickTracking sortlistClickTracking = new SortlistClickTracking(action, obj, sessionManager);
        sortlistClickTracking.doTrack();
    }

    /**
     * Called on each user toggle of a shortlist checkbox. It fetches the current server status
     * before acting. The tracking event ("sort" or "unsort") and the ShortlistClickInterface
     * callback run only when the refreshed status is "on". Otherwise the checkbox stays as the
     * user left it, and no callback is made.
     */
    private void getMongoStatus(final boolean isChecked, final JSONObject obj) {
        final String URL = "https://www.listings-api.example/apis/v1/analytics/get_mongo_server_status";
        StringRequest strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The code is compared as text, so a numeric 200 in the JSON also matches
                    // "200" after toString().
                    String rspStatus = jObj.get("response_code").toString().trim();

                    if (rspStatus.equals("200")) {
                        JSONObject data = jObj.getJSONObject("data");
                        String mongoStatus = data.get("mongo_server_status").toString().trim();
                        // An empty status leaves the previously stored session value in place. The
                        // check that follows then reads that older value.
                        if (!TextUtils.isEmpty(mongoStatus)) {
                            sessionManager.setSessionMongoStatus(mongoStatus);
                        }
                        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                            if (isChecked) {
                                mFirebaseSortlistedClickTracking("sort", obj);
                                shortlistClickInterface.onShortlistItemCheck(obj, true);
                            } else {
                                mFirebaseSortlistedClickTracking("unsort", obj);
                                shortlistClickInterface.onShortlistItemCheck(obj, false);
                            }
                        }
                    } else if (jObj.has("response_desc")) {
                        String errorDesc = jObj.get("response_desc").toString().trim();
                        showErrorDialog(errorDesc);
                    } else {
                        String errorDesc = "Server is not responding.Please try again";
                        showErrorDialog(errorDesc);
                    }

                } catch (JSONException e) {
                    // Reached when the body is not valid JSON or when "data" or
                    // "mongo_server_status" is missing from a 200 reply. The user gets a Toast,
                    // and no callback is made.
                    String errorDesc = "Invalid Response.Please try again";
                    showErrorDialog(errorDesc);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every status request sends these fixed identifying headers in addition to
                // Volley's defaults.
                Map<String, String> params = new HashMap<>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        // Allows 10,000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier for later attempts.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so that each toggle reads the live status, not an earlier cached reply.
        strReq.setShouldCache(false);
        // The request goes on the app-wide queue, and Volley delivers both listeners on the main
        // thread, so the Toasts and callbacks can touch UI.
        AppController.getmInstance(context).addToRequestQueue(strReq);
    }

    /**
     * Maps each Volley error type to its string resource. TimeoutError and NoConnectionError are
     * tested before NetworkError because NoConnectionError is a subclass of NetworkError. Any
     * other VolleyError shows nothing.
     */
    private void showVolleyErrorResponse(VolleyError error) {
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(context, context.getApplicationContext().getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(context, context.getApplicationContext().getString(R.string.error_auth_failure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(context, context.getApplicationContext().getString(R.string.error_server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(context, context.getApplicationContext().getString(R.string.error_network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(context, context.getApplicationContext().getString(R.string.error_parse_error), Toast.LENGTH_SHORT).show();
        }
    }
}
