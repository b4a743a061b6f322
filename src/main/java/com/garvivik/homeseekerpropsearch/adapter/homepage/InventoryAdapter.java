/*
 * Shows a list of property projects, each held as a JSON object, as RecyclerView cards, and
 * handles the taps made on those cards. Each bind reads the item's fields and fills or hides the
 * image, name, builder, location, price, unit types, offer strip and shortlist checkbox. Image,
 * offer and microsite taps go to tracking helpers and to optional callbacks given at construction.
 * A shortlist toggle first runs getMongoStatus, which stores the server's status in the shared
 * SessionManager. Only when that stored status is "on" does it record a sort or unsort event and
 * tell the shortlist callback.
 */
package com.garvivik.homeseekerpropsearch.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.BuilderDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.NewAgentDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.MicrositeClickInterface;
import com.garvivik.homeseekerpropsearch.core.OfferClickInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.tracking.InventoryTracking;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The adapter keeps a reference to the caller's list and reads it on every bind and count, so the
 * caller must call the notify methods after changing that list.
 */
public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.InventoryRecyclerViewHolder> {

    Context context;
    List<JSONObject> projectModelList;
    int recycleItemLayout;
    ShortlistClickInterface shortlistClickInterface;
    OfferClickInterface offerClickInterface;
    MicrositeClickInterface micrositeClickInterface;
    /**
     * Set once in each constructor from the INR currency in the default locale and put before
     * every price except "price on request".
     */
    String rupeeSymbol = null;
    BasicValidations basicValidations = new BasicValidations();
    SessionManager sessionManager;
    /**
     * When null, image taps skip inventory tracking but still reach the microsite callback.
     */
    String inventoryTypeID;
    /**
     * Read once at construction, so a login or logout after that does not change where shortlist
     * state comes from until a new adapter is made.
     */
    AppUser loginUser;
    /**
     * Local shortlist store, checked by projectID only when no user is logged in.
     */
    DBShortlist dbShortlist;
    DBViewed dbViewed;

    /**
     * Leaves the shortlist, offer and microsite callbacks null, so those taps only run tracking
     * or, for the shortlist, the status request; nothing is reported to a caller.
     */
    public InventoryAdapter(Context context, List<JSONObject> projectModelList, int recycleItemLayout,
                            String inventoryTypeID)
    {
        this.projectModelList = projectModelList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.inventoryTypeID = inventoryTypeID;
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
        sessionManager = AppSession.getmInstance(context);
        loginUser = sessionManager.getLoggedInUserById();
        dbShortlist = new DBShortlist(context);
        dbViewed = new DBViewed(context);
    }

    /**
     * Same setup as the shorter constructor, plus the three callbacks used by the offer, image and
     * shortlist listeners.
     */
    public InventoryAdapter(Context context, List<JSONObject> projectModelList,
                            int recycleItemLayout, String inventoryTypeID, ShortlistClickInterface shortlistClickInterface,
                            OfferClickInterface offerClickInterface,
                            MicrositeClickInterface micrositeClickInterface) {

        this.projectModelList = projectModelList;
        this.context = context;
        this.recycleItemLayout = recycleItemLayout;
        this.inventoryTypeID = inventoryTypeID;
        rupeeSymbol = Currency.getInstance("INR").getSymbol();
        this.shortlistClickInterface = shortlistClickInterface;
        this.offerClickInterface = offerClickInterface;
        this.micrositeClickInterface = micrositeClickInterface;
        sessionManager = AppSession.getmInstance(context);
        loginUser = sessionManager.getLoggedInUserById();
        dbShortlist = new DBShortlist(context);
        dbViewed = new DBViewed(context);
    }

    /**
     * Every view type inflates the same layout given at construction, with attachToRoot false
     * because RecyclerView attaches the row itself.
     */
    @Override
    public InventoryRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(recycleItemLayout, parent, false);
        return new InventoryRecyclerViewHolder(v);
    }


    /**
     * Each branch below sets visibility both ways because holders are recycled; a view hidden for
     * one item must be shown again for the next.
     */
    @Override
    public void onBindViewHolder(InventoryRecyclerViewHolder holder, final int position) {
        // True only when the list holds exactly one item; that lone card is stretched to the
        // parent's width.
        if(projectModelList.size() > 0 && projectModelList.size() < 2) {
            ViewGroup.LayoutParams layoutParams = holder.recycler_item_pom_wrapper.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.recycler_item_pom_wrapper.setLayoutParams(layoutParams);
        }

        final JSONObject listObj = projectModelList.get(position);
        try {
            // JSONObject.get throws JSONException when a key is missing, so every key from here to
            // isViewed must be present or the bind stops at the catch and later views keep what an
            // earlier bind set.
            final String projectKey = listObj.get("projectKey").toString().trim();
            final String projectID = listObj.get("projectID").toString().trim();
            final String type  = listObj.get("type").toString().trim();
            final String userTypeName  = listObj.get("userTypeName").toString().trim();
            final String userUrlKey  = listObj.get("userUrlKey").toString().trim();
            final String projectCoverImage  = listObj.get("projectCoverImage").toString().trim();
            String defaultImage = listObj.get("defaultImage").toString().trim();
            String unitPriceRange  = listObj.get("unitPriceRange").toString().trim();
            final String projectName  = listObj.get("projectName").toString().trim();
            String projectBuilderName  = listObj.get("projectBuilderName").toString().trim();
            final String googleLocName  = listObj.get("googleLocName").toString().trim();
            final String projectLatitude  = listObj.get("projectLatitude").toString().trim();
            final String projectLongitude  = listObj.get("projectLongitude").toString().trim();
            final String googleCityName  = listObj.get("googleCityName").toString().trim();
            final String unitTypeNames  = listObj.get("unitTypeNames").toString().trim();
            final String projectCurrentStatus  = listObj.get("projectCurrentStatus").toString().trim();
            final String reraRegistrationNo  = listObj.get("reraRegistrationNo").toString().trim();
            final String isSiteVisited  = listObj.get("isSiteVisited").toString().trim();
            final String isContacted  = listObj.get("isContacted").toString().trim();
            final String isShortListed  = listObj.get("isShortListed").toString().trim();
            final String isViewed  = listObj.get("isViewed").toString().trim();

            // The offer strip needs the key to be present and its value to pass sanatizeString;
            // the click passes the whole item JSON, not just the offer text.
            if(listObj.has("projectOfferContent")) {
                final String projectOfferContent = listObj.get("projectOfferContent").toString().trim();
                if (basicValidations.sanatizeString(projectOfferContent)) {
                    holder.offer_layout.setVisibility(View.VISIBLE);
                    holder.offer_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(offerClickInterface!=null)
                            {
                                offerClickInterface.onOfferClick(listObj);
                            }
                        }
                    });
                }
                else {
                    holder.offer_layout.setVisibility(View.GONE);
                }
            }
            else {
                holder.offer_layout.setVisibility(View.GONE);
            }

            // Images load at full size, scale with fitCenter and are disk-cached; one drawable
            // serves as both placeholder and error image.
            RequestOptions options = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text);
            // With a null context neither the image nor its click listener is set, so a recycled
            // holder keeps the previous item's image and listener.
            if(context!=null)
            {
                Glide.
                        with(context)
                        .load(projectCoverImage)
                        .apply(options)
                        .into(holder.proj_image);
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tracking fires only when an inventory type was given. The microsite
                        // callback fires on every image click when one was given.
                        if(inventoryTypeID!=null)
                        {
                                mFirebaseInventoryTracking(listObj);
                        }
                        if(micrositeClickInterface!=null)
                        {
                            micrositeClickInterface.onViewMicrositeClick(listObj);
                        }
                    }
                });
            }

            // Names longer than 30 characters are cut: a 35-character name becomes its first 30
            // characters plus "...", 33 in all, and then the first letter is capitalised.
            if(basicValidations.sanatizeString(projectName))
            {
                holder.proj_name.setVisibility(View.VISIBLE);
                String getProjectName = projectName;
                if(projectName.length()>30){
                    getProjectName = projectName.substring(0,30)+"...";
                }
                holder.proj_name.setText(basicValidations.capitalizeFirstAlpha(getProjectName));
            }
            else
            {
                holder.proj_name.setVisibility(View.GONE);
            }

            // The limit here is 50 characters, and the "by " prefix is wrapped in small tags, so
            // Html.fromHtml renders it smaller than the name.
            if(basicValidations.sanatizeString(projectBuilderName))
            {
                holder.proj_builder.setVisibility(View.VISIBLE);
                String getProjectBuilderName = projectBuilderName;
                if(projectBuilderName.length()>50){
                    getProjectBuilderName = projectBuilderName.substring(0,50)+"...";
                }
                String by = "<small>by </small>";
                String builder = by+basicValidations.capitalizeFirstAlpha(getProjectBuilderName);
                holder.proj_builder.setText(Html.fromHtml(builder));
            }
            else
            {
                holder.proj_builder.setVisibility(View.GONE);
            }

            // Set even when the builder line is hidden; a userTypeName other than agent or builder
            // (case ignored) makes the tap do nothing.
            holder.proj_builder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userTypeName.equalsIgnoreCase("agent")) {
                        Intent intent = new Intent(holder.proj_builder.getContext(), NewAgentDetailsActivity.class);
                        intent.putExtra("userUrlKey", userUrlKey);
                        holder.proj_builder.getContext().startActivity(intent);
                    }
                    else if(userTypeName.equalsIgnoreCase("builder")) {
                        Intent intent = new Intent(holder.proj_builder.getContext(), BuilderDetailsActivity.class);
                        intent.putExtra("userUrlKey", userUrlKey);
                        holder.proj_builder.getContext().startActivity(intent);
                    }
                }
            });

            String capitalizeFirstAlpha;
            // With both values the text is "Loc, City", for example "baner" and "pune" become
            // "Baner, Pune"; a city alone is shown as given, without capitalising.
            if(basicValidations.sanatizeString(googleLocName))
            {
                holder.proj_location.setVisibility(View.VISIBLE);
                if(basicValidations.sanatizeString(googleCityName)){
                    capitalizeFirstAlpha = basicValidations.capitalizeFirstAlpha(googleLocName)+", "+basicValidations.capitalizeFirstAlpha(googleCityName);
                    holder.proj_location.setText(Html.fromHtml(capitalizeFirstAlpha));
                }
                else {
                    capitalizeFirstAlpha = basicValidations.capitalizeFirstAlpha(googleLocName);
                    holder.proj_location.setText(Html.fromHtml(capitalizeFirstAlpha));
                }
            }
            else if(basicValidations.sanatizeString(googleCityName))
            {
                holder.proj_location.setVisibility(View.VISIBLE);
                holder.proj_location.setText(Html.fromHtml(googleCityName));
            }
            else {
                holder.proj_location.setVisibility(View.GONE);
            }

            //explore locality


            final String explore_locality_status = sessionManager.getGoogleMapFlag();
            // Flag "1" shows the locality icon for every card; flag "2" shows it only when both
            // coordinates are non-empty; any other flag hides it.
            if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1)
            {
                holder.explore_locality.setVisibility(View.VISIBLE);
            }
            else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2)
            {
                if(!TextUtils.isEmpty(projectLatitude) && !TextUtils.isEmpty(projectLongitude))
                {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.explore_locality.setVisibility(View.GONE);
                }
            }
            else {
                holder.explore_locality.setVisibility(View.GONE);
            }

            //explore locality is always hidden
            holder.explore_locality.setVisibility(View.GONE);

            // The flag captured at bind time picks the action: "1" opens ExploreLocalityActivity
            // with the whole item JSON, "2" opens a map view with the project's latitude and
            // longitude as destination; map tracking runs before either.
            holder.explore_locality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseMapClickTracking(projectName,projectID,googleCityName);
                    if(explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1)
                    {
                        Intent exploreLocalityIntent = new Intent(holder.explore_locality.getContext(), ExploreLocalityActivity.class);
                        exploreLocalityIntent.putExtra("detailsJson",listObj.toString());
                        holder.explore_locality.getContext().startActivity(exploreLocalityIntent);
                    }

                    else if(explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr="+projectLatitude+","+projectLongitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });

            //explore locality

            String capitalizeProjectPrice;
            // "price on request" (case ignored) is only capitalised; any other range, such as "45
            // l - 1.2 cr", becomes rupeeSymbol plus a space plus "45 l - 1.2 cr" with its first
            // letter capitalised.
            if(basicValidations.sanatizeString(unitPriceRange))
            {
                holder.proj_price.setVisibility(View.VISIBLE);
                capitalizeProjectPrice = unitPriceRange;
                if(unitPriceRange.equalsIgnoreCase("price on request")){
                    capitalizeProjectPrice = basicValidations.capitalizeFirstAlpha(capitalizeProjectPrice);
                }
                else {
                    capitalizeProjectPrice = rupeeSymbol+" "+basicValidations.capitalizeFirstAlpha(capitalizeProjectPrice);
                }
                holder.proj_price.setText(Html.fromHtml(capitalizeProjectPrice));
            }
            else
            {
                holder.proj_price.setVisibility(View.GONE);
            }

            // Capitalised before the 30-character cut, whereas project names are cut first; the
            // result is the same text either way.
            if(basicValidations.sanatizeString(unitTypeNames))
            {
                holder.unit_type_names.setVisibility(View.VISIBLE);
                String getUnitTypeNames = basicValidations.capitalizeFirstAlpha(unitTypeNames);
                if(getUnitTypeNames.length()>30){
                    getUnitTypeNames = getUnitTypeNames.substring(0,30)+"...";
                }
                holder.unit_type_names.setText(getUnitTypeNames);
            }
            else
            {
                holder.unit_type_names.setVisibility(View.GONE);
            }

            // The checkbox appears only when the session status is "on" and isShortListed passes
            // sanatizeString. A logged-in user's state comes from the item's isShortListed being
            // "1", and a guest's state from the local shortlist table.
            if(sessionManager!=null &&
                        sessionManager.getSessionMongoStatus().
                        equalsIgnoreCase("on"))
            {
                if(basicValidations.sanatizeString(isShortListed))
                {
                    holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                    if(loginUser!=null)
                    {
                        if(isShortListed.equalsIgnoreCase("1"))
                        {
                            holder.checkbox_shortlisted.setChecked(true);
                        }
                        else {
                            holder.checkbox_shortlisted.setChecked(false);
                        }
                    }
                    else
                    {
                        if(dbShortlist.getShortlistByObjectID(projectID)!=null)
                        {
                            holder.checkbox_shortlisted.setChecked(true);
                        }
                        else {
                            holder.checkbox_shortlisted.setChecked(false);
                        }
                    }
                }
                else
                {
                    holder.checkbox_shortlisted.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.checkbox_shortlisted.setVisibility(View.GONE);
            }

            // Each user toggle re-fetches the server status before anything is reported, so the
            // shortlist callback always sees a fresh status. Rebinding a recycled holder calls
            // setChecked while this listener of its previous item is still attached; checking
            // isPressed lets only a real tap through.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The listener passes the new checked value, so the status request later
                    // reports sort for true and unsort for false.
                    if (compoundButton.isPressed()) {
                        getMongoStatus(b,listObj);
                    }
                }
            });


        }
        catch (JSONException e) {
            // Only the stack trace is printed; the card stays as far as it was filled before the
            // failing key.
            e.printStackTrace();
        }

    }

    /**
     * Creates a tracker for this inventory type and the tapped item and sends it at once.
     */
    private void mFirebaseInventoryTracking(JSONObject listObj)
    {
        InventoryTracking inventoryTracking = new InventoryTracking(inventoryTypeID, listObj, sessionManager);
        inventoryTracking.doTrack();
    }

    /**
     * Records a locality tap with the project name, ID and city.
     */
    private void mFirebaseMapClickTracking(String projectName, String projectID, String googleCityName) {
        MapClickTracking mapClickTracking = new MapClickTracking(projectName,projectID,googleCityName,sessionManager);
        mapClickTracking.doTrack();
    }

    /**
     * The action string passed in is "sort" or "unsort", chosen in getMongoStatus by the checkbox
     * state.
     */
    private void mFirebaseSortlistedClickTracking(String actionAs,JSONObject listObj) {
        SortlistClickTracking sortlistClickTracking = new SortlistClickTracking(actionAs, listObj, sessionManager);
        sortlistClickTracking.doTrack();
    }

    /**
     * Counts every entry, including ones whose missing keys stop their bind early.
     */
    @Override
    public int getItemCount() {
        return projectModelList.size();
    }

    /**
     * Looks each view up once per inflated row so binds can reuse the references.
     */
    public class InventoryRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView proj_image,explore_locality;
        public TextView proj_name,proj_builder,proj_price,proj_location,
                unit_type_names;
        public CheckBox checkbox_shortlisted;
        public LinearLayout recycler_item_pom_wrapper,offer_layout;
        public TextView offer_text;

        public InventoryRecyclerViewHolder(View v) {
            super(v);
            proj_image = (ImageView) v.findViewById(R.id.proj_image);
            explore_locality = (ImageView) v.findViewById(R.id.explore_locality);
            proj_name = (TextView) v.findViewById(R.id.proj_name);
            proj_builder = (TextView) v.findViewById(R.id.proj_builder);
            proj_price = (TextView) v.findViewById(R.id.proj_price);
            proj_location = (TextView) v.findViewById(R.id.proj_location);
            unit_type_names = (TextView) v.findViewById(R.id.unit_type_names);
            checkbox_shortlisted = (CheckBox) v.findViewById(R.id.checkbox_shortlisted);
            offer_layout = (LinearLayout) v.findViewById(R.id.offer_layout);
            offer_text = (TextView) v.findViewById(R.id.offer_text);
            recycler_item_pom_wrapper = (LinearLayout) v.findViewById(R.id.recycler_item_pom_wrapper);
        }
    }

    /**
     * Requests the server status on every shortlist tap. A "200" code stores a non-empty status,
     * and only a stored "on" leads to tracking and the shortlist callback. Other codes, bad JSON
     * and network errors show a toast and report nothing, and the checkbox keeps the state the
     * user tapped.
     */
    private void getMongoStatus(boolean checkBoxStatus,JSONObject listObj) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.propertyportal.example/apis/v1/analytics/get_mongo_server_status", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.d("getMongoStatus %s", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String response_code = jsonObject.get("response_code").toString().trim();
                    // The code is compared as text, so a numeric 200 and a string "200" in the
                    // JSON both match through toString.
                    if (response_code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String mongo_server_status = data.get("mongo_server_status").toString().trim();
                        if(!TextUtils.isEmpty(mongo_server_status))
                        {
                            // Storing before the check below lets an "off" answer stop this report
                            // and hide the checkbox on later binds.
                            sessionManager.setSessionMongoStatus(mongo_server_status);
                        }
                        // An empty status is not stored, so the decision then rests on the status
                        // already saved in the session.
                        if(sessionManager!=null &&
                                sessionManager.getSessionMongoStatus().
                                equalsIgnoreCase("on"))
                        {
                            if(checkBoxStatus)
                            {
                                mFirebaseSortlistedClickTracking("sort",listObj);
                                if(shortlistClickInterface!=null)
                                    shortlistClickInterface.onShortlistItemCheck(listObj,true);
                            }
                            else {
                                mFirebaseSortlistedClickTracking("unsort",listObj);
                                if(shortlistClickInterface!=null)
                                    shortlistClickInterface.onShortlistItemCheck(listObj,false);
                            }
                        }
                    }
                    else {
                        // The server's own description is shown when it has one, otherwise a
                        // generic message.
                        if(jsonObject.has("response_desc")) {
                            String response_desc = jsonObject.get("response_desc").toString().trim();
                            showErrorDialog(response_desc);
                        }
                        else {
                            showErrorDialog("Server is not responding.Please try again");
                        }
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON and a missing response_code, data or
                    // mongo_server_status key.
                    showErrorDialog("Invalid Response.Please try again");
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
                // Empty map, so the request carries no form parameters.
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Fixed headers sent with every status request.
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };
        // 10 s first timeout, one retry. With multiplier 1.0 Volley grows the timeout by its own
        // size, so the retry waits 20 s and a silent server holds the tap for about 30 s before
        // the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // Caching is off so each tap reads the current status rather than an earlier answer.
        stringRequest.setShouldCache(false);
        // Sent through the app-wide request queue; the listeners run later on the main thread,
        // after this method has returned.
        AppController.getmInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Shows the message as a short toast rather than a dialog, and does nothing when context is
     * null.
     */
    public void showErrorDialog(String message) {
        if(context!=null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showVolleyErrorResponse(VolleyError error) {
        // NoConnectionError is a subclass of Volley's NetworkError, so testing it here first gives
        // it the timeout message; errors of a type not listed show no toast.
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
