/*
 * Binds a horizontal list of JSON items, each either a property or a project, into two card
 * layouts, and routes taps on a card to detail screens, map views and callbacks supplied by the
 * caller. getItemViewType picks the card from the key the item carries, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the holder to setupPropertyListing or
 * setupProjectListing. Those two read each field with optString and set text, images, visibility
 * and click listeners. Every constructor stores the list, context and callbacks, then loads the
 * session manager, logged-in user and local shortlist and viewed stores that binding reads later.
 * Ticking the shortlist checkbox first asks the server for its status through getMongoStatus, and
 * the tracking and shortlist callback run only when that status is "on".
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.AllIndiaActivity;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MicrositeClickInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.model.PropertyModel;
import com.garvivik.homeseekerpropsearch.tracking.InventoryTracking;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.garvivik.homeseekerpropsearch.view.ProjectMasterRecyclerViewHolder;
import com.garvivik.homeseekerpropsearch.view.PropertyMasterRecyclerViewHolder;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are cast
 * in onBindViewHolder according to the view type that getItemViewType reported for the position.
 */
public class MasterHorizontalRecyclerAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MasterHorizontalRecyclerAdapter";
    /**
     * View type for items with a non-blank propertyKey. getItemViewType returns -1 for items with
     * neither usable key, and that value also falls to the property layout and binder.
     */
    private static final int OBJECT_TYPE_PROPERTY = 1;
    /**
     * View type for items with a non-blank projectKey; it is the only value that selects the
     * project layout in onCreateViewHolder and onBindViewHolder.
     */
    private static final int OBJECT_TYPE_PROJECT = 0;
    /**
     * The adapter reads positions from this list directly rather than keeping its own copy of the
     * items, so a caller that adds or removes entries must notify the adapter, or getItemCount and
     * the bind calls will disagree with what is shown.
     */
    List<JSONObject> objectList;
    Context context;
    /**
     * Resolved once per adapter from the device's default locale, so the prefix put before prices
     * can differ between locales.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();
    ActionClickInterface actionClickInterface;
    ShortlistClickInterface shortlistClickInterface;
    OfferClickInterface offerClickInterface;
    SessionManager sessionManager;
    AppUser loginUser;
    DBShortlist dbShortlist;
    /**
     * Only the eight-argument constructor sets this; with the other constructors it stays empty,
     * and the "featured_project_listing" check in the project click handlers then never passes, so
     * no inventory tracking is sent.
     */
    String listingType = "";
    DBViewed dbViewed;

    AdvertiserDialogInterface advertiserDialogInterface;
    MicrositeClickInterface micrositeClickInterface;

    /**
     * Sets no list, context or callbacks, so every field other than those with initializers stays
     * null and the list has to be supplied some other way before the adapter is attached to a
     * RecyclerView.
     */
    public MasterHorizontalRecyclerAdapter() {
    }

    /**
     * The advertiser and microsite callbacks stay null here, so on project cards the contact
     * button with a promoted flag of "1" does nothing and taps on a project open
     * ProjectDetailsActivity directly.
     */
    public MasterHorizontalRecyclerAdapter(Context context, List objectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, OfferClickInterface offerClickInterface) {
        this.objectList = objectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.offerClickInterface = offerClickInterface;

        //initialize session manager instance
        sessionManager = AppSession.getmInstance(context);

        //getting logged-in user
        loginUser = sessionManager.getLoggedInUserById();

        //initialize shortlist database instance
        dbShortlist = new DBShortlist(context);

        //initialize viewed database instance
        dbViewed = new DBViewed(context);
    }

    /**
     * Adds the advertiser dialog callback used by the project contact button; the microsite
     * callback stays null, so project taps still open ProjectDetailsActivity.
     */
    public MasterHorizontalRecyclerAdapter(Context context, List objectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, OfferClickInterface offerClickInterface, AdvertiserDialogInterface advertiserDialogInterface) {
        this.objectList = objectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.offerClickInterface = offerClickInterface;
        this.advertiserDialogInterface = advertiserDialogInterface;

        //initialize session manager instance
        sessionManager = AppSession.getmInstance(context);

        //getting logged-in user
        loginUser = sessionManager.getLoggedInUserById();

        //initialize shortlist database instance
        dbShortlist = new DBShortlist(context);

        //initialize viewed database instance
        dbViewed = new DBViewed(context);
    }

    /**
     * With a microsite callback set, taps on a project image or card go to that callback instead
     * of starting ProjectDetailsActivity.
     */
    public MasterHorizontalRecyclerAdapter(Context context, List objectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, OfferClickInterface offerClickInterface, MicrositeClickInterface micrositeClickInterface, AdvertiserDialogInterface advertiserDialogInterface) {
        this.objectList = objectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.offerClickInterface = offerClickInterface;
        this.micrositeClickInterface = micrositeClickInterface;
        this.advertiserDialogInterface = advertiserDialogInterface;

        //initialize session manager instance
        sessionManager = AppSession.getmInstance(context);

        //getting logged-in user
        loginUser = sessionManager.getLoggedInUserById();

        //initialize shortlist database instance
        dbShortlist = new DBShortlist(context);

        //initialize viewed database instance
        dbViewed = new DBViewed(context);
    }

    /**
     * The only constructor that stores listingType; it is set last, after the session and database
     * setup, and is read later only by the project click handlers that decide on inventory
     * tracking.
     */
    public MasterHorizontalRecyclerAdapter(Context context, List objectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, OfferClickInterface offerClickInterface, MicrositeClickInterface micrositeClickInterface, AdvertiserDialogInterface advertiserDialogInterface, String listingType) {
        this.objectList = objectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.offerClickInterface = offerClickInterface;
        this.micrositeClickInterface = micrositeClickInterface;
        this.advertiserDialogInterface = advertiserDialogInterface;

        //initialize session manager instance
        sessionManager = AppSession.getmInstance(context);

        //getting logged-in user
        loginUser = sessionManager.getLoggedInUserById();

        //initialize shortlist database instance
        dbShortlist = new DBShortlist(context);

        //initialize viewed database instance
        dbViewed = new DBViewed(context);

        //getting listing type
        this.listingType = listingType;
    }

    /**
     * Only viewType 0 gets the project gallery layout; 1 and the fallback -1 both get the property
     * layout, which keeps onBindViewHolder's cast to PropertyMasterRecyclerViewHolder valid for
     * unknown items.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == OBJECT_TYPE_PROJECT) {
            View view = inflater.inflate(R.layout.recycler_item_project_gallery, parent, false);
            viewHolder = new ProjectMasterRecyclerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.recycler_item_iur, parent, false);
            viewHolder = new PropertyMasterRecyclerViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Read on every layout pass, so it reflects the current size of the shared list rather
        // than the size at construction.
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when neither key gives a non-blank value, or when reading a key throws; such
        // items are drawn with the property card.
        int viewType = -1;
        JSONObject object = objectList.get(position);
        try {
            // propertyKey wins when present: an item that has a propertyKey of "" is not tested
            // for projectKey, because of the else-if, and so comes out as -1 even if it has a
            // valid projectKey.
            if (object.has("propertyKey")) {
                String propertyKey = object.get("propertyKey").toString().trim();
                // trim runs first, so a key of "   " counts as empty here just as "" does.
                if (!TextUtils.isEmpty(propertyKey)) {
                    viewType = OBJECT_TYPE_PROPERTY;
                }
            } else if (object.has("projectKey")) {
                String projectKey = object.get("projectKey").toString().trim();
                if (!TextUtils.isEmpty(projectKey)) {
                    viewType = OBJECT_TYPE_PROJECT;
                }
            }
        } catch (JSONException e) {
            Timber.d("getItemViewType: " + e.getMessage());
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type, not a fresh lookup, so the cast always matches the
        // layout inflated for that holder.
        if (holder.getItemViewType() == OBJECT_TYPE_PROJECT) {
            ProjectMasterRecyclerViewHolder projectHolder = (ProjectMasterRecyclerViewHolder) holder;
            setupProjectListing(projectHolder, position);
        } else {
            PropertyMasterRecyclerViewHolder propertyHolder = (PropertyMasterRecyclerViewHolder) holder;
            setupPropertyListing(propertyHolder, position);
        }
    }


    /**
     * A key the item lacks reads as an empty string, and the card is bound as for a blank value.
     */
    private void setupPropertyListing(final PropertyMasterRecyclerViewHolder holder, int position) {
        // Every listener below captures this exact object, so a later tap acts on the item that
        // was bound, not on whatever now sits at this position.
        final JSONObject listObj = objectList.get(position);
        final PropertyModel pModel = new PropertyModel();
        try {
            // optString yields "" for a missing key, which is why later checks test has()
            // separately when an absent key must hide a view instead of showing an empty one.
            final String propertyKey = listObj.optString("propertyKey").trim();
            final String propertyID = listObj.optString("propertyID").trim();
            final String propertyName = listObj.optString("propertyName").trim();
            final String propertyTypeID = listObj.optString("propertyTypeID").trim();
            String type = listObj.optString("type").trim();
            final String userTypeID = listObj.optString("userTypeID").trim();
            final String userTypeName = listObj.optString("userTypeName").trim();
            String userUrlKey = listObj.optString("userUrlKey").trim();
            String purpose = listObj.optString("purpose").trim();
            final String projectName = listObj.optString("projectName").trim();
            String projectBuilderName = listObj.optString("projectBuilderName").trim();
            final String propertyCoverImage = listObj.optString("propertyCoverImage").trim();
            final String priceOnReq = listObj.optString("priceOnReq").trim();
            final String propertyPrice = listObj.optString("propertyPrice").trim();
            final String builtUpArea = listObj.optString("builtUpArea").trim();
            String carpetArea = listObj.optString("carpetArea").trim();
            final String currentStatus = listObj.optString("propertyCurrentStatus").trim();
            String isNegotiable = listObj.optString("isNegotiable").trim();
            String possessionDate = listObj.optString("possessionDate").trim();
            final String googleCityName = listObj.optString("googleCityName").trim();
            final String googleLocName = listObj.optString("googleLocName").trim();
            final String propertyLatitude = listObj.optString("propertyLatitude").trim();
            final String propertyLongitude = listObj.optString("propertyLongitude").trim();

            // These flags are compared to "1" further down; any other value, including empty,
            // counts as not done.
            final String siteVisited = listObj.optString("isSiteVisited").trim();
            final String contacted = listObj.optString("isContacted").trim();
            final String shortListed = listObj.optString("isShortListed").trim();
            String viewed = listObj.optString("isViewed").trim();

            //hide site visit option
            hideSiteVisitOptionForAllIndiaProperties(holder);

            // Read with get() only after has(), so this cannot throw for a missing key; the value
            // feeds both the image options and the default drawable choice below.
            String parentPropertyType = "";
            if (listObj.has("parentPropertyType")) {
                parentPropertyType = listObj.get("parentPropertyType").toString().trim();
            }

            String userVerified = "";
            if (listObj.has("userVerified")) {
                userVerified = listObj.get("userVerified").toString().trim();
            }

            String userType = "";
            // The badge needs userVerified equal to "yes" ignoring case and a userTypeID of 1 to
            // 5. For example "Yes" with type "4" and name "Agent" builds "HSO Verified Agent" and
            // shows the badge, while type "6" leaves userType empty and hides it.
            if (basicValidations.sanatizeString(userVerified) && userVerified.equalsIgnoreCase("yes")) {
                if (userTypeID.equalsIgnoreCase("1")) {
                    userType = "Verified Individual";
                } else if (userTypeID.equalsIgnoreCase("2") || userTypeID.equalsIgnoreCase("4")) {
                    userType = "HSO Verified " + userTypeName;
                } else if (userTypeID.equalsIgnoreCase("3") || userTypeID.equalsIgnoreCase("5")) {
                    userType = "Verified " + userTypeName;
                }
            }

            // The built userType text only decides whether the badge wrapper is shown; the text
            // itself is not put on any view.
            if (basicValidations.sanatizeString(userType)) {
                holder.verified_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                holder.verified_badge_wrapper.setVisibility(View.GONE);
            }


            RequestOptions options;
            // Both branches request a 512 by 512 fitCenter image cached on disk in all forms; they
            // differ only in the drawable used while loading, on a failed load and for a null
            // model, which is the commercial one when parentPropertyType is "commercial" ignoring
            // case.
            if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                options = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                        .error(R.drawable.commercial_default_bg_sm_no_text)
                        .fallback(R.drawable.commercial_default_bg_sm_no_text);
            } else {
                options = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }

            if (holder.prop_image.getContext() != null) {
                // Lowercased before the check, so a cover URL containing "/DefaultImage" also
                // counts as the server's default image and the local drawable is loaded instead of
                // the remote file.
                if (!propertyCoverImage.toLowerCase().contains("/defaultimage")) {
                    Glide.with(holder.prop_image.getContext()).load(propertyCoverImage).apply(options).into(holder.prop_image);
                } else {
                    if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                        Glide.with(holder.prop_image.getContext()).load(R.drawable.commercial_default_bg_sm_no_text).apply(options).into(holder.prop_image);
                    } else {
                        Glide.with(holder.prop_image.getContext()).load(R.drawable.property_default_bg_no_text).apply(options).into(holder.prop_image);
                    }

                }

                // Starts the details screen from the image view's own context, passing only the
                // property key; the screen is expected to load the rest itself.
                holder.prop_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(holder.prop_image.getContext(), PropertyDetailsActivity.class);
                        intent.putExtra("property_key", propertyKey);
                        holder.prop_image.getContext().startActivity(intent);
                    }
                });

            }

            // Tapping anywhere on the card does the same as tapping the image, but starts the
            // activity from the adapter's context.
            holder.prop_rv_match_parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.prop_rv_match_parent_layout.getContext(), PropertyDetailsActivity.class);
                    intent.putExtra("property_key", propertyKey);
                    context.startActivity(intent);
                }
            });


            // The name is passed through formatRKBHKTitle before display; an absent key and a
            // blank value both hide the line.
            if (listObj.has("propertyName")) {
                if (basicValidations.sanatizeString(propertyName)) {
                    holder.prop_name.setVisibility(View.VISIBLE);
                    String prop_name = basicValidations.formatRKBHKTitle(propertyName);
                    holder.prop_name.setText(prop_name);
                } else {
                    holder.prop_name.setVisibility(View.GONE);
                }
            } else {
                holder.prop_name.setVisibility(View.GONE);
            }

            // The project name takes priority: the builder line is used only when projectName is
            // blank, and neither is shown when the projectName key is missing altogether, even if
            // a builder name exists.
            if (listObj.has("projectName")) {
                if (basicValidations.sanatizeString(projectName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);
                    String proj_builder = "<small>" + "in " + "</small>" + basicValidations.capitalizeFirstAlpha(projectName);
                    holder.proj_builder.setText(Html.fromHtml(proj_builder));
                } else if (basicValidations.sanatizeString(projectBuilderName)) {

                    // A builder name longer than 30 characters keeps its first 30 and gains "...",
                    // so a 35-character name shows as 33 characters.
                    if (projectBuilderName.length() > 30) {
                        projectBuilderName = projectBuilderName.substring(0, 30) + "...";
                    }

                    holder.proj_builder.setVisibility(View.VISIBLE);
                    String proj_builder = "<small>" + "by " + "</small>" + basicValidations.capitalizeFirstAlpha(projectBuilderName);
                    holder.proj_builder.setText(Html.fromHtml(proj_builder));
                } else {
                    holder.proj_builder.setVisibility(View.GONE);
                }
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }

            // Shows "Locality, City" when both are present and only the locality when the city is
            // blank; both parts go through capitalizeFirstAlpha and are rendered as HTML.
            if (listObj.has("googleLocName")) {
                if (basicValidations.sanatizeString(googleLocName)) {
                    holder.prop_location.setVisibility(View.VISIBLE);
                    if (basicValidations.sanatizeString(googleCityName)) {
                        String combineLocation = basicValidations.capitalizeFirstAlpha(googleLocName) + ", " + basicValidations.capitalizeFirstAlpha(googleCityName);
                        holder.prop_location.setText(Html.fromHtml(combineLocation));
                    } else {
                        String location = basicValidations.capitalizeFirstAlpha(googleLocName);
                        holder.prop_location.setText(Html.fromHtml(location));
                    }
                } else {
                    holder.prop_location.setVisibility(View.GONE);
                }
            } else {
                holder.prop_location.setVisibility(View.GONE);
            }

            //Explore Locality Icon
            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            // The flag is tried as text first and then as a number, so "01" fails the text match
            // but parses to 1 and still selects the first branch.
            if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                holder.explore_locality.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                //hide the icon when latitude or longitude is missing
                if (TextUtils.isEmpty(propertyLatitude) || TextUtils.isEmpty(propertyLongitude)) {
                    holder.explore_locality.setVisibility(View.GONE);
                } else {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                }
            } else {
                holder.explore_locality.setVisibility(View.GONE);
            }

            //Hide Explore Locality Icon
            holder.explore_locality.setVisibility(View.GONE);

            // The icon is hidden just above for every item whatever the flag said, yet the
            // listener is still attached, so it acts only if something else makes the icon visible
            // again.
            holder.explore_locality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Map click tracking
                    mFirebaseMapClickTracking(propertyName, propertyID, googleCityName);

                    // The flag is read once at bind time and captured, so a change to the session
                    // flag after binding is not seen by this click.
                    if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                        Intent intent = new Intent(holder.explore_locality.getContext(), ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", listObj.toString());
                        holder.explore_locality.getContext().startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                        // Hands the coordinates to whatever app handles a maps URL, as a
                        // destination address; with blank coordinates the URL ends in a bare
                        // comma.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + propertyLatitude + "," + propertyLongitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });

            // Only a priceOnReq of "no", ignoring case, shows the actual price; any other value,
            // including empty, shows the fixed "Price On Request" text, and a missing key hides
            // the price line.
            if (listObj.has("priceOnReq")) {
                if (priceOnReq.equalsIgnoreCase("no")) {
                    if (basicValidations.sanatizeString(propertyPrice)) {
                        holder.prop_price.setVisibility(View.VISIBLE);
                        String prop_price;
                        // A price whose text is already "price on request" is shown without the
                        // currency prefix; every other value gets the symbol and a space, for
                        // example "45 Lac" becomes the symbol followed by " 45 Lac".
                        if (propertyPrice.toLowerCase().equals("price on request")) {
                            prop_price = basicValidations.capitalizeFirstAlpha(propertyPrice);
                        } else {
                            prop_price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(propertyPrice);
                        }

                        holder.prop_price.setText(Html.fromHtml(prop_price));
                    } else {
                        holder.prop_price.setVisibility(View.GONE);
                    }
                } else {
                    holder.prop_price.setVisibility(View.VISIBLE);
                    holder.prop_price.setText("Price On Request");
                }
            } else {
                holder.prop_price.setVisibility(View.GONE);
            }

            // Type "64" shows only the built-up area, hidden when it is "0"; other types show area
            // and status on two lines through an HTML line break, or whichever one is present.
            if (listObj.has("propertyTypeID")) {
                if (basicValidations.sanatizeString(propertyTypeID)) {
                    if (propertyTypeID.equals("64")) {
                        if (basicValidations.sanatizeString(builtUpArea)) {
                            if (builtUpArea.equals("0")) {
                                holder.prop_area_curr_status.setVisibility(View.GONE);
                            } else {
                                String prop_area = builtUpArea;
                                holder.prop_area_curr_status.setVisibility(View.VISIBLE);
                                holder.prop_area_curr_status.setText(prop_area);
                            }

                        } else {
                            holder.prop_area_curr_status.setVisibility(View.GONE);
                        }
                    } else {
                        if (basicValidations.sanatizeString(builtUpArea) && basicValidations.sanatizeString(currentStatus)) {
                            holder.prop_area_curr_status.setVisibility(View.VISIBLE);
                            String status = builtUpArea + "<br/>" + currentStatus;
                            holder.prop_area_curr_status.setText(Html.fromHtml(status));
                        } else if (basicValidations.sanatizeString(builtUpArea) && !basicValidations.sanatizeString(currentStatus)) {
                            holder.prop_area_curr_status.setVisibility(View.VISIBLE);
                            holder.prop_area_curr_status.setText(builtUpArea);
                        } else if (!basicValidations.sanatizeString(builtUpArea) && basicValidations.sanatizeString(currentStatus)) {
                            holder.prop_area_curr_status.setVisibility(View.VISIBLE);
                            holder.prop_area_curr_status.setText(currentStatus);
                        } else {
                            holder.prop_area_curr_status.setVisibility(View.GONE);
                        }

                    }
                }
            } else {
                holder.prop_area_curr_status.setVisibility(View.GONE);
            }
            //hide built-up area
            holder.prop_area_curr_status.setVisibility(View.GONE);

            //hide bottom links inside project details
            if (context.getClass().equals(ProjectDetailsActivity.class)) {
                // Compares the exact class of the adapter's context, so the bottom links are
                // hidden only when that context is a ProjectDetailsActivity itself, not a subclass
                // or a wrapping context.
                holder.bottom_links_wrapper.setVisibility(View.GONE);
            } else {
                holder.bottom_links_wrapper.setVisibility(View.VISIBLE);
            }

            // Holders are recycled, so the plain grey border and primary text colour are restored
            // first; without this a card could keep the checked style of an item bound to it
            // earlier.
            holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
            holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorPrimary));
            holder.request_site_visit_label.setVisibility(View.VISIBLE);
            // A missing isSiteVisited key makes the label INVISIBLE, which keeps its space in the
            // layout, unlike GONE.
            if (listObj.has("isSiteVisited")) {
                if (siteVisited.equals("1")) {
                    holder.request_site_visit_label.setText("SiteVisited");
                    holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                    holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.request_site_visit_label.setText("Request Site Visit");
                }
            } else {
                holder.request_site_visit_label.setVisibility(View.INVISIBLE);
            }

            holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
            holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorPrimary));
            holder.get_contacted_label.setVisibility(View.VISIBLE);
            if (listObj.has("isContacted")) {
                if (contacted.equals("1")) {
                    holder.get_contacted_label.setText("Contacted");
                    holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                    holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.get_contacted_label.setText("Get Contact");
                }
            } else {
                holder.get_contacted_label.setVisibility(View.INVISIBLE);
            }

            // The action name string is what tells the shared callback which button was pressed;
            // the same strings are sent by the project card.
            holder.request_site_visit_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionClickInterface.onActionItemClick(listObj, "requestSiteVisit");
                }
            });

            holder.get_contacted_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionClickInterface.onActionItemClick(listObj, "getContacted");
                }
            });

            // The checkbox is shown only while the stored server status is "on" and the item
            // carries a non-blank isShortListed value; otherwise it is hidden.
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                if (listObj.has("isShortListed")) {
                    if (basicValidations.sanatizeString(shortListed)) {
                        holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                        // A logged-in user gets the server's isShortListed flag; without a login
                        // the local shortlist table is looked up by property ID instead, and any
                        // row found means checked.
                        if (loginUser != null) {
                            if (shortListed.equalsIgnoreCase("1")) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else {
                                holder.checkbox_shortlisted.setChecked(false);
                            }
                        } else {
                            if (dbShortlist.getShortlistByObjectID(propertyID) != null) {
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

            // The listener is set after setChecked, but a recycled holder still has the previous
            // item's listener while setChecked runs above; the isPressed check lets only a user's
            // touch reach getMongoStatus.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (holder.checkbox_shortlisted.isPressed()) {
                        getMongoStatus(isChecked, listObj);
                    }
                }
            });

        } catch (JSONException e) {
            // Any JSONException stops binding at the step that threw, so the views after it keep
            // whatever state the holder had before.
            e.printStackTrace();
        }
    }

    private void setupProjectListing(final ProjectMasterRecyclerViewHolder holder, int position) {
        final JSONObject listObj = objectList.get(position);
        // Logs the whole item on every bind of a project card.
        Timber.d("project-list-object: " + listObj);

        try {
            // The project card reads the same flag fields as the property card, but takes its
            // price from unitPriceRange and its status fields from the project-specific keys.
            final String projectKey = listObj.optString("projectKey").trim();
            final String projectID = listObj.optString("projectID").trim();
            String type = listObj.optString("type").trim();
            final String userTypeName = listObj.optString("userTypeName").trim();
            final String userTypeID = listObj.optString("userTypeID").trim();
            String userUrlKey = listObj.optString("userUrlKey").trim();

            final String projectCoverImage = listObj.optString("projectCoverImage").trim();
            // Not read afterwards.
            final String defaultImage = listObj.optString("defaultImage").trim();

            final String unitPriceRange = listObj.optString("unitPriceRange").trim();
            final String projectName = listObj.optString("projectName").trim();
            final String projectBuilderName = listObj.optString("projectBuilderName").trim();
            final String googleLocName = listObj.optString("googleLocName").trim();
            final String projectLatitude = listObj.optString("projectLatitude").trim();
            final String projectLongitude = listObj.optString("projectLongitude").trim();
            final String cityName = listObj.optString("googleCityName").trim();
            final String unitTypeNames = listObj.optString("unitTypeNames").trim();
            final String currentStatus = listObj.optString("projectCurrentStatus").trim();
            final String subStatus = listObj.optString("projectSubStatus").trim();
            final String reraNumber = listObj.optString("reraRegistrationNo").trim();
            final String siteVisited = listObj.optString("isSiteVisited").trim();
            final String contacted = listObj.optString("isContacted").trim();
            final String shortListed = listObj.optString("isShortListed").trim();
            String viewed = listObj.optString("isViewed").trim();

            // Both action wrappers are made visible again first, since a recycled holder may still
            // carry INVISIBLE from an archival item or GONE from the All India check that follows.
            holder.request_site_visit_wrapper.setVisibility(View.VISIBLE);
            holder.get_contacted_wrapper.setVisibility(View.VISIBLE);

            //hide site visit option
            hideSiteVisitOptionForAllIndiaProjects(holder);

            String parentPropertyType = "";
            if (listObj.has("parentPropertyType")) {
                parentPropertyType = listObj.get("parentPropertyType").toString().trim();
            }

            // Kept as text and later copied into showMultisellerDialog for the contact button; a
            // value of "1" sends taps there to the advertiser dialog.
            String isPromotedProject = "";
            if (listObj.has("isPromotedProject")) {
                isPromotedProject = listObj.get("isPromotedProject").toString().trim();
            }

            //show project offer layout only when offer content exists
            if (listObj.has("projectOfferContent")) {
                String projectOfferContent = listObj.get("projectOfferContent").toString().trim();
                // The offer listener is attached only when the offer layout is shown, and it
                // passes the whole item to the offer callback.
                if (basicValidations.sanatizeString(projectOfferContent)) {
                    holder.offer_layout.setVisibility(View.VISIBLE);
                    holder.offer_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            offerClickInterface.onOfferClick(listObj);
                        }
                    });
                } else {
                    holder.offer_layout.setVisibility(View.GONE);
                }
            } else {
                holder.offer_layout.setVisibility(View.GONE);
            }

            String userVerified = "";
            if (listObj.has("userVerified")) {
                userVerified = listObj.get("userVerified").toString().trim();
            }

            String userType = "";
            // Same badge rule as the property card: "yes" ignoring case together with a userTypeID
            // from 1 to 5 shows the badge, any other combination hides it.
            if (basicValidations.sanatizeString(userVerified) && userVerified.equalsIgnoreCase("yes")) {
                if (userTypeID.equalsIgnoreCase("1")) {
                    userType = "Verified Individual";
                } else if (userTypeID.equalsIgnoreCase("2") || userTypeID.equalsIgnoreCase("4")) {
                    userType = "HSO Verified " + userTypeName;
                } else if (userTypeID.equalsIgnoreCase("3") || userTypeID.equalsIgnoreCase("5")) {
                    userType = "Verified " + userTypeName;
                }
            }

            if (basicValidations.sanatizeString(userType)) {
                holder.verified_badge_wrapper.setVisibility(View.VISIBLE);
            } else {
                holder.verified_badge_wrapper.setVisibility(View.GONE);
            }

            // Projects reuse the property drawables, with the commercial one chosen when
            // parentPropertyType is "commercial".
            RequestOptions options;
            if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                options = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                        .error(R.drawable.commercial_default_bg_sm_no_text)
                        .fallback(R.drawable.commercial_default_bg_sm_no_text);
            } else {
                options = new RequestOptions()
                        .override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);
            }

            // The default-image check on the cover URL works the same as on the property card,
            // ignoring case.
            if (holder.proj_image.getContext() != null) {
                if (!projectCoverImage.toLowerCase().contains("/defaultimage")) {
                    Glide.with(holder.proj_image.getContext()).load(projectCoverImage).apply(options).into(holder.proj_image);
                } else {
                    if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                        Glide.with(holder.proj_image.getContext()).load(R.drawable.commercial_default_bg_sm_no_text).apply(options).into(holder.proj_image);
                    } else {
                        Glide.with(holder.proj_image.getContext()).load(R.drawable.property_default_bg_no_text).apply(options).into(holder.proj_image);
                    }
                }
                // When listingType is "featured_project_listing" the tap is tracked before
                // navigation; then the microsite callback, if one was given, handles it instead of
                // the details screen.
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listingType.equals("featured_project_listing")){
                            mFirebaseInventoryTracking(listObj);
                        }

                        if (micrositeClickInterface != null) {
                            micrositeClickInterface.onViewMicrositeClick(listObj);
                        } else {
                            Intent intent = new Intent(holder.proj_image.getContext(), ProjectDetailsActivity.class);
                            intent.putExtra("project_key", projectKey);
                            holder.proj_image.getContext().startActivity(intent);
                        }
                    }
                });
            }

            // Same order as the image tap: optional inventory tracking, then the microsite
            // callback or the details screen, started here from the adapter's context.
            holder.proj_gallery_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listingType.equals("featured_project_listing")){
                        mFirebaseInventoryTracking(listObj);
                    }

                    if (micrositeClickInterface != null) {
                        micrositeClickInterface.onViewMicrositeClick(listObj);
                    } else {
                        Intent intent = new Intent(holder.proj_gallery_recycler_item_id.getContext(), ProjectDetailsActivity.class);
                        intent.putExtra("project_key", projectKey);
                        context.startActivity(intent);
                    }
                }
            });

            // An absent projectName key and a blank value both hide the name line; the name is
            // shown with only its first letter changed.
            if (listObj.has("projectName")) {
                if (basicValidations.sanatizeString(projectName)) {
                    holder.proj_name.setVisibility(View.VISIBLE);
                    holder.proj_name.setText(basicValidations.capitalizeFirstAlpha(projectName));
                } else {
                    holder.proj_name.setVisibility(View.GONE);
                }
            } else {
                holder.proj_name.setVisibility(View.GONE);
            }

            if (listObj.has("projectBuilderName")) {
                if (basicValidations.sanatizeString(projectBuilderName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);

                    String strippedBuilderName = projectBuilderName;
                    // Unlike the property card, the cut keeps 29 characters before "...", so a
                    // 35-character builder name shows as 32 characters.
                    if (strippedBuilderName.length() > 30) {
                        strippedBuilderName = strippedBuilderName.substring(0, 29) + "...";
                    }

                    String proj_builder = "<small>" + "by " + "</small>" + basicValidations.capitalizeFirstAlpha(strippedBuilderName);
                    holder.proj_builder.setText(Html.fromHtml(proj_builder));
                } else {
                    holder.proj_builder.setVisibility(View.GONE);
                }
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }

            // Unlike the property card, this has no has() guard. A missing googleLocName reads as
            // empty and hides the line.
            if (basicValidations.sanatizeString(googleLocName)) {
                holder.proj_location.setVisibility(View.VISIBLE);
                if (basicValidations.sanatizeString(cityName)) {
                    String combineLocation = basicValidations.capitalizeFirstAlpha(googleLocName) + ", " + basicValidations.capitalizeFirstAlpha(cityName);
                    holder.proj_location.setText(Html.fromHtml(combineLocation));
                } else {
                    String location = basicValidations.capitalizeFirstAlpha(googleLocName);
                    holder.proj_location.setText(Html.fromHtml(location));
                }
            } else {
                holder.proj_location.setVisibility(View.GONE);
            }

            //Explore Locality Icon
            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            // Same flag rule as the property card: "1" always shows the icon, "2" shows it only
            // with both coordinates, anything else hides it; the unconditional hide that follows
            // overrides all three.
            if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                holder.explore_locality.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                //hide the icon when latitude or longitude is missing
                if (TextUtils.isEmpty(projectLatitude) || TextUtils.isEmpty(projectLongitude)) {
                    holder.explore_locality.setVisibility(View.GONE);
                } else {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                }
            } else {
                holder.explore_locality.setVisibility(View.GONE);
            }

            //Hide Explore Locality Icon
            holder.explore_locality.setVisibility(View.GONE);

            // Copied into a final local so the contact button's listener can capture the promoted
            // flag.
            final String showMultisellerDialog = isPromotedProject;
            // Sends the project name, ID and city name to map tracking, then opens the locality
            // screen or an external maps URL according to the flag captured at bind time.
            holder.explore_locality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Map click tracking
                    mFirebaseMapClickTracking(projectName, projectID, cityName);

                    if (explore_locality_status.equalsIgnoreCase("1") || (Integer.parseInt(explore_locality_status) == 1)) {
                        Intent intent = new Intent(holder.explore_locality.getContext(), ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", listObj.toString());
                        holder.explore_locality.getContext().startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || (Integer.parseInt(explore_locality_status) == 2)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + projectLatitude + "," + projectLongitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });

            // A missing projectSubStatus hides the price outright; a blank one still shows the
            // price range, and a sub-status containing "archival", ignoring case, hides it.
            if (listObj.has("projectSubStatus")) {
                if (basicValidations.sanatizeString(subStatus)) {
                    if (!subStatus.toLowerCase().contains("archival")) {
                        if (basicValidations.sanatizeString(unitPriceRange)) {
                            holder.proj_price.setVisibility(View.VISIBLE);
                            String prop_price;
                            if (unitPriceRange.equalsIgnoreCase("price on request")) {
                                prop_price = basicValidations.capitalizeFirstAlpha(unitPriceRange);
                            } else {
                                prop_price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(unitPriceRange);
                            }

                            holder.proj_price.setText(Html.fromHtml(prop_price));
                        } else {
                            holder.proj_price.setVisibility(View.GONE);
                        }
                    } else {
                        // Archived projects hide the price and make both action buttons INVISIBLE,
                        // so the row keeps its height while offering no actions.
                        holder.proj_price.setVisibility(View.GONE);
                        holder.request_site_visit_wrapper.setVisibility(View.INVISIBLE);
                        holder.get_contacted_wrapper.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Same formatting as above: "price on request" in any case is shown as is, any
                    // other range gets the currency symbol and a space in front.
                    if (basicValidations.sanatizeString(unitPriceRange)) {
                        holder.proj_price.setVisibility(View.VISIBLE);
                        String prop_price;
                        if (unitPriceRange.equalsIgnoreCase("price on request")) {
                            prop_price = basicValidations.capitalizeFirstAlpha(unitPriceRange);
                        } else {
                            prop_price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(unitPriceRange);
                        }

                        holder.proj_price.setText(Html.fromHtml(prop_price));
                    } else {
                        holder.proj_price.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.proj_price.setVisibility(View.GONE);
            }

            if (listObj.has("unitTypeNames")) {
                if (basicValidations.sanatizeString(unitTypeNames)) {
                    holder.prop_in_proj.setVisibility(View.VISIBLE);
                    // The unit type names are shortened by shortName before being capitalised; the
                    // unconditional hide after this block then removes the line on every card.
                    String uniTypeNames = basicValidations.shortName(unitTypeNames);
                    holder.prop_in_proj.setText(basicValidations.capitalizeFirstAlpha(uniTypeNames));
                } else {
                    holder.prop_in_proj.setVisibility(View.GONE);
                }
            } else {
                holder.prop_in_proj.setVisibility(View.GONE);
            }
            //hide prop in proj
            holder.prop_in_proj.setVisibility(View.GONE);

            // The RERA badge uses INVISIBLE rather than GONE when the number is missing or empty,
            // so cards keep the same layout either way.
            if (listObj.has("reraRegistrationNo")) {
                if (!TextUtils.isEmpty(reraNumber)) {
                    holder.rera_wrapper.setVisibility(View.VISIBLE);
                } else {
                    holder.rera_wrapper.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.rera_wrapper.setVisibility(View.INVISIBLE);
            }

            // The status is set here but the line is hidden again straight after this block, so it
            // is never left visible.
            if (listObj.has("projectCurrentStatus")) {
                if (basicValidations.sanatizeString(currentStatus)) {
                    holder.proj_curr_status.setVisibility(View.VISIBLE);
                    holder.proj_curr_status.setText(currentStatus);
                } else {
                    holder.proj_curr_status.setVisibility(View.GONE);
                }
            } else {
                holder.proj_curr_status.setVisibility(View.GONE);
            }
            //hide proj current status
            holder.proj_curr_status.setVisibility(View.GONE);

            //hide bottom links inside project details
            if (context.getClass().equals(ProjectDetailsActivity.class)) {
                // Same exact-class check on the context as the property card.
                holder.bottom_links_wrapper.setVisibility(View.GONE);
            } else {
                holder.bottom_links_wrapper.setVisibility(View.VISIBLE);
            }

            // The default style is restored before the flag is applied, for the same recycling
            // reason as on the property card.
            holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
            holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorPrimary));
            holder.request_site_visit_label.setVisibility(View.VISIBLE);
            if (listObj.has("isSiteVisited")) {
                if (siteVisited.equals("1")) {
                    holder.request_site_visit_label.setText("SiteVisited");
                    holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                    holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.request_site_visit_label.setText("Request Site Visit");
                }
            } else {
                holder.request_site_visit_label.setVisibility(View.INVISIBLE);
            }

            holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
            holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorPrimary));
            holder.get_contacted_label.setVisibility(View.VISIBLE);
            if (listObj.has("isContacted")) {
                if (contacted.equals("1")) {
                    holder.get_contacted_label.setText("Contacted");
                    holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                    holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.get_contacted_label.setText("Get Contact");
                }
            } else {
                holder.get_contacted_label.setVisibility(View.INVISIBLE);
            }

            holder.request_site_visit_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionClickInterface.onActionItemClick(listObj, "requestSiteVisit");
                }
            });

            holder.get_contacted_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A promoted project, flag "1", opens the advertiser dialog instead of the
                    // shared contact action; if no dialog callback was given the tap does nothing.
                    if (basicValidations.sanatizeString(showMultisellerDialog) && showMultisellerDialog.equalsIgnoreCase("1")) {
                        if (advertiserDialogInterface != null) {
                            advertiserDialogInterface.onShowAdvertiserDialogInterface(listObj);
                        }
                    } else {
                        actionClickInterface.onActionItemClick(listObj, "getContacted");
                    }
                }
            });

            // Visibility and checked state follow the same rules as the property card, with the
            // project ID used for the local shortlist lookup.
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                if (listObj.has("isShortListed")) {
                    if (basicValidations.sanatizeString(shortListed)) {
                        holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                        if (loginUser != null) {
                            if (shortListed.equalsIgnoreCase("1")) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else {
                                holder.checkbox_shortlisted.setChecked(false);
                            }
                        } else {
                            if (dbShortlist.getShortlistByObjectID(projectID) != null) {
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

            // Only a user's press passes the isPressed check, so setChecked calls during binding
            // of recycled holders do not start a server round trip.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (holder.checkbox_shortlisted.isPressed()) {
                        getMongoStatus(isChecked, listObj);
                    }
                }
            });

        } catch (JSONException e) {
            // As on the property card, an exception leaves the remaining views with the recycled
            // holder's earlier state.
            e.printStackTrace();
        }
    }

    //Inventory Tracking
    private void mFirebaseInventoryTracking(JSONObject listObj) {
        // Passes the current listingType, the item and the session to a new tracker and sends it
        // at once; a new tracker is made for every call.
        InventoryTracking inventoryTracking = new InventoryTracking(listingType, listObj, sessionManager);
        inventoryTracking.doTrack();
    }

    //Map Click Tracking
    private void mFirebaseMapClickTracking(String itemName, String itemId, String itemCategory) {
        // Called from the locality icon's click before navigation, with the item's name, ID and
        // city passed as the three values.
        MapClickTracking mapClickTracking = new MapClickTracking(itemName, itemId, itemCategory, sessionManager);
        mapClickTracking.doTrack();
    }

    //Sortlisted Click Tracking
    private void mFirebaseSortlistedClickTracking(String itemName, JSONObject listObj) {
        // Called from getMongoStatus with "sort" for a tick and "unsort" for an untick, together
        // with the item.
        SortlistClickTracking sortlistClickTracking = new SortlistClickTracking(itemName, listObj, sessionManager);
        sortlistClickTracking.doTrack();
    }


    //Hide site visit option
    private void hideSiteVisitOptionForAllIndiaProperties(PropertyMasterRecyclerViewHolder holder) {
        // Hides the site visit button only when the context is exactly AllIndiaActivity; this
        // method never makes the button visible again.
        if (context.getClass().equals(AllIndiaActivity.class)) {
            holder.request_site_visit_wrapper.setVisibility(View.GONE);
        }
    }

    private void hideSiteVisitOptionForAllIndiaProjects(ProjectMasterRecyclerViewHolder holder) {
        // The project binder makes the wrapper visible just before calling this, so a recycled
        // holder is reset before the check.
        if (context.getClass().equals(AllIndiaActivity.class)) {
            holder.request_site_visit_wrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every user tap of a shortlist checkbox; the state change reaches the callback only
     * after the server status call succeeds and reports "on".
     */
    private void getMongoStatus(final boolean isChecked, final JSONObject listObj) {

        String url = "https://www.api-host.example/apis/v1/analytics/get_mongo_server_status";
        // The response listener runs after the tap has already flipped the checkbox, so when the
        // request fails or the status is no longer "on" the box stays in its new state without any
        // callback.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is turned into text before comparing, so both a numeric 200 and a
                    // string "200" pass.
                    String responseCode = jsonObject.get("response_code").toString().trim();
                    // A 200 response must carry a data object with mongo_server_status; if either
                    // is missing, get or getJSONObject throws and the catch below shows the
                    // invalid response message.
                    if (responseCode.equals("200")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String mongoServerStatus = dataObj.get("mongo_server_status").toString().trim();
                        // An empty status keeps the value already stored in the session, and that
                        // stored value is what the check below reads.
                        if (!TextUtils.isEmpty(mongoServerStatus)) {
                            sessionManager.setSessionMongoStatus(mongoServerStatus);
                        }

                        // The stored status is read back after the update, so a server answer of
                        // "off" stops the tracking and callback for this tap.
                        if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                            if (isChecked) {
                                mFirebaseSortlistedClickTracking("sort", listObj);
                                shortlistClickInterface.onShortlistItemCheck(listObj, true);
                            } else {
                                mFirebaseSortlistedClickTracking("unsort", listObj);
                                shortlistClickInterface.onShortlistItemCheck(listObj, false);
                            }
                        }
                    } else {
                        // A non-200 answer shows the server's own description when it sends one,
                        // else a fixed message.
                        if (jsonObject.has("response_desc")) {
                            String responseDesc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(responseDesc);
                        } else {
                            String responseDesc = "Server is not responding.Please try again";
                            showErrorDialog(responseDesc);
                        }
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON as well as a 200 response without the
                    // expected fields.
                    String responseDesc = "Invalid Response.Please try again";
                    showErrorDialog(responseDesc);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures such as a timeout, no connection or an HTTP error status come
                // here instead of to the response listener.
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these parameters only in a request body, and this request is a GET,
                // so the empty map has no effect on what is sent.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Three fixed headers go with every status request; nothing from the user or the
                // item is included.
                Map<String, String> params = new HashMap<String, String>();
                params.put("source", "api");
                params.put("from", "hs_app");
                params.put("Referer", "com.garvivik.homeseekerpropsearch");
                return params;
            }
        };

        // Ten seconds for the first try; DefaultRetryPolicy with one retry and a multiplier of 1.0
        // gives a second try with its timeout raised by 10000 × 1.0 to 20000 ms.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Caching is off so each tap asks the server for the current status instead of getting an
        // earlier stored answer.
        stringRequest.setShouldCache(false);
        // The request goes into the app-wide queue, and its listeners run later, after this method
        // has returned.
        AppController.getmInstance(context).addToRequestQueue(stringRequest);
    }

    public void showErrorDialog(String errorMsg) {
        // Shows a short Toast rather than a dialog, and does nothing when the adapter has no
        // context.
        if (context != null) {
            //showing error message
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }


    private void showVolleyErrorResponse(VolleyError error) {
        // Timeout and no-connection errors are tested before the general NetworkError case, since
        // Volley's NoConnectionError is a kind of NetworkError and would otherwise get the other
        // message; any error type not listed shows nothing.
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
