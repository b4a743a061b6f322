/*
 * Turns a list of listing JSON objects into scrollable rows of two kinds, project rows and
 * property rows, picked per item by whether it carries a usable "propertyKey" or "projectKey".
 * Each bind reads the object's fields and sets view visibility and text. It also wires taps to
 * detail screens, a maps view, a unit-type bottom sheet, and the host's callback interfaces. When
 * the hosting context is NewSiteVisitActivity or ContactedActivity, rows also show site-visit
 * actions or contacted units. The reschedule and cancel dialogs post to the server through Volley.
 * They share the adapter fields dateString, timeString and cancelMessage, so opening a dialog
 * first resets them (setCalendar, the cancel dialogs) before the spinner, text watcher and submit
 * read them.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.ProjectDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.PropertyDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.details.UnitDetailsActivity;
import com.garvivik.homeseekerpropsearch.activities.listing.IURListing;
import com.garvivik.homeseekerpropsearch.activities.location.ExploreLocalityActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.ContactedActivity;
import com.garvivik.homeseekerpropsearch.activities.userdetails.activity.NewSiteVisitActivity;
import com.garvivik.homeseekerpropsearch.core.ActionClickInterface;
import com.garvivik.homeseekerpropsearch.core.AdapterLoaderInterface;
import com.garvivik.homeseekerpropsearch.core.AdvertiserDialogInterface;
import com.garvivik.homeseekerpropsearch.core.AppController;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.ShortlistClickInterface;
import com.garvivik.homeseekerpropsearch.db.DBShortlist;
import com.garvivik.homeseekerpropsearch.db.DBViewed;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.tracking.MapClickTracking;
import com.garvivik.homeseekerpropsearch.tracking.SortlistClickTracking;
import com.garvivik.homeseekerpropsearch.utils.AreaUnitDao;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;
import com.garvivik.homeseekerpropsearch.view.ProjectMasterRecyclerViewHolder;
import com.garvivik.homeseekerpropsearch.view.PropertyMasterRecyclerViewHolder;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Adapter over raw RecyclerView.ViewHolder so one list can mix ProjectMasterRecyclerViewHolder and
 * PropertyMasterRecyclerViewHolder rows; getItemViewType decides which one a position gets and
 * onBindViewHolder casts back to it. Collaborators such as the session, local shortlist and viewed
 * tables, and the bottom sheet are built in every constructor from the context passed in, so that
 * context must be one that can host dialogs and start activities. Which callback interfaces are
 * present depends on the constructor used; the rest stay null.
 */
public class MasterVerticalRecyclerAdapter extends RecyclerView.Adapter {

    private final static String TAG = "MasterVerticalRecyclerAdapter";

    /**
     * View-type codes returned by getItemViewType. Only OBJECT_TYPE_PROJECT is tested when
     * creating and binding holders, so any other value, including the -1 fallback, is treated as a
     * property row.
     */
    private final static int OBJECT_TYPE_PROJECT = 0;
    private final static int OBJECT_TYPE_PROPERTY = 1;

    /**
     * Resolved once per adapter with Currency.getSymbol(), which uses the default locale, so the
     * text put before every non-"price on request" price can differ by device locale; it is joined
     * to the price with one space.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    BasicValidations basicValidations = new BasicValidations();

    /**
     * The list handed to the constructor is stored by reference, not copied; addJObject appends
     * into that same list, so the caller sees the added rows too, and getItemCount is simply its
     * size.
     */
    List<JSONObject> objectList;
    /**
     * Read from the session once, in the constructor; a later login or logout is not seen by this
     * adapter. A non-null user decides whether shortlist state comes from the JSON "isShortListed"
     * flag or from the local shortlist table, and its token is sent as the authorization header on
     * reschedule and cancel requests, so those requests need a logged-in user.
     */
    AppUser loginUser;
    SessionManager sessionManager;
    DBShortlist dbShortlist;
    DBViewed dbViewed;
    Context context;
    /**
     * Holds the most recently inflated area-unit sheet layout; each tap inflates a fresh one and
     * swaps it into the shared bottomSheetDialog.
     */
    View areaUnitTypeBottomSheetView;
    /**
     * One bottom sheet per adapter, created in every constructor and reused by every row's area
     * tap; its content is replaced on each open.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Set only by the two constructors that take an AdvertiserDialogInterface; the contacted-unit
     * views in project rows are inflated with it, so hosts showing those rows
     * (NewSiteVisitActivity, ContactedActivity) must use one of those constructors.
     */
    LayoutInflater inflater;
    /**
     * Receives taps on "Get Contact", "Site Visit" and WhatsApp buttons as (row JSON, action name)
     * with names "getContacted", "requestSiteVisit" and "whatsappenquiry". The tap handlers call
     * it directly, so any host whose rows show these buttons must pass one.
     */
    ActionClickInterface actionClickInterface;
    /**
     * Set through setOnBottomReachedListener; onBindViewHolder calls it when the last position is
     * bound, which is how the host learns to fetch the next page.
     */
    OnBottomReachedListener onBottomReachedListener;
    /**
     * Called by getMongoStatus once the server reports the shortlist service as "on", with true
     * for a checked box and false for an unchecked one.
     */
    ShortlistClickInterface shortlistClickInterface;
    /**
     * When a project row is marked as promoted ("isPromotedProject" of "1"), its contact tap goes
     * here instead of to actionClickInterface; if this is null that tap does nothing.
     */
    AdvertiserDialogInterface advertiserDialogInterface;
    /**
     * Set only by the seven-argument constructor. The reschedule and cancel requests call it with
     * "start" before sending, "stop" when an answer or error arrives, and "refresh@" plus the
     * fragment name after success, so only hosts using that constructor can run those flows.
     */
    AdapterLoaderInterface adapterLoaderInterface;
    /**
     * Filled by setCalendar from currentCalendar to build the default dateString; month is
     * zero-based as in Calendar, so it is shifted by one before formatting.
     */
    int day, month, year;
    /**
     * dateString and timeString hold the reschedule dialog's picked day and slot; cancelMessage
     * holds the typed cancel reason. All three are shared by every row and dialog, and the
     * request's getParams reads them when Volley builds the body, not when the button is pressed.
     * fragmentName comes only from the two constructors that take it and is null otherwise, which
     * also makes the refresh action "refresh@null".
     */
    String dateString = null, timeString = null, cancelMessage = null, fragmentName = null;
    /**
     * Index 0 is a prompt that setTime ignores; the remaining thirteen entries are hourly slots
     * from 07:00 AM to 07:00 PM. setTime compares them with the current hour formatted as "hh:00
     * a", so each slot must keep exactly that shape, for example "09:00 AM", or the same-day check
     * cannot find the current hour.
     */
    String[] timeArray = {"Select time", "07:00 AM", "08:00 AM", "09:00 AM", "10:00 AM", "11:00 AM", "12:00 PM", "01:00 PM", "02:00 PM", "03:00 PM", "04:00 PM", "05:00 PM", "06:00 PM", "07:00 PM"};
    /**
     * Captured when the adapter is created and never refreshed, so setCalendar's default date is
     * the day the adapter was built, not the day the dialog opens.
     */
    Calendar currentCalendar = Calendar.getInstance();
    /**
     * Keeps the holder built by the latest onCreateViewHolder call; only that call writes and
     * returns it.
     */
    RecyclerView.ViewHolder viewHolder;

    /**
     * Minimal form: no action, shortlist, advertiser or loader callbacks and no inflater, so it
     * suits rows whose buttons and shortlist box are not used.
     */
    public MasterVerticalRecyclerAdapter(Context context, List<JSONObject> jsonObjectList) {
        this.objectList = jsonObjectList;
        this.context = context;
        this.sessionManager = AppSession.getmInstance(context);
        this.loginUser = sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
        this.bottomSheetDialog = new BottomSheetDialog(context);
    }

    /**
     * Adds actionClickInterface so the row's contact, site-visit and WhatsApp buttons have
     * somewhere to report; shortlist toggles still have no receiver.
     */
    public MasterVerticalRecyclerAdapter(Context context, List<JSONObject> jsonObjectList, ActionClickInterface actionClickInterface) {
        this.objectList = jsonObjectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.sessionManager = AppSession.getmInstance(context);
        this.loginUser = sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
        this.bottomSheetDialog = new BottomSheetDialog(context);
    }

    /**
     * Adds the shortlist receiver on top of the action callback, so a confirmed toggle in
     * getMongoStatus can be passed on.
     */
    public MasterVerticalRecyclerAdapter(Context context, List<JSONObject> jsonObjectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface) {
        this.objectList = jsonObjectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.sessionManager = AppSession.getmInstance(context);
        this.loginUser = sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
        this.bottomSheetDialog = new BottomSheetDialog(context);
    }

    /**
     * Adds the advertiser dialog callback for promoted projects and, unlike the forms before it,
     * creates the inflater needed for contacted-unit views.
     */
    public MasterVerticalRecyclerAdapter(Context context, List<JSONObject> jsonObjectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, AdvertiserDialogInterface advertiserDialogInterface) {
        this.objectList = jsonObjectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.advertiserDialogInterface = advertiserDialogInterface;
        this.sessionManager = AppSession.getmInstance(context);
        this.loginUser = sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
        this.inflater = LayoutInflater.from(context);
        this.bottomSheetDialog = new BottomSheetDialog(context);
    }

    /**
     * Takes the host fragment's name, which decides whether the site-visit cancel button starts as
     * "cancelled" and disabled; no loader callback or inflater is set.
     */
    public MasterVerticalRecyclerAdapter(Context context, List<JSONObject> jsonObjectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, String fragmentName) {
        this.objectList = jsonObjectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.fragmentName = fragmentName;
        this.sessionManager = AppSession.getmInstance(context);
        this.loginUser = sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
        this.bottomSheetDialog = new BottomSheetDialog(context);
    }

    /**
     * Full form and the only one that sets adapterLoaderInterface, so it is the one the reschedule
     * and cancel flows need; it also creates the inflater.
     */
    public MasterVerticalRecyclerAdapter(Context context, List<JSONObject> jsonObjectList, ActionClickInterface actionClickInterface, ShortlistClickInterface shortlistClickInterface, String fragmentName, AdapterLoaderInterface adapterLoaderInterface, AdvertiserDialogInterface advertiserDialogInterface) {
        this.objectList = jsonObjectList;
        this.context = context;
        this.actionClickInterface = actionClickInterface;
        this.shortlistClickInterface = shortlistClickInterface;
        this.fragmentName = fragmentName;
        this.adapterLoaderInterface = adapterLoaderInterface;
        this.advertiserDialogInterface = advertiserDialogInterface;
        this.sessionManager = AppSession.getmInstance(context);
        this.loginUser = sessionManager.getLoggedInUserById();
        this.dbShortlist = new DBShortlist(context);
        this.dbViewed = new DBViewed(context);
        this.inflater = LayoutInflater.from(context);
        this.bottomSheetDialog = new BottomSheetDialog(context);
    }

    /**
     * Inflates one of the two match-parent row layouts with attachToRoot false, since RecyclerView
     * attaches the view itself. The type comes from getItemViewType, and only the project code
     * picks the project layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == OBJECT_TYPE_PROJECT) {
            View view = inflater.inflate(R.layout.recycler_item_project_listing_match_parent, parent, false);
            viewHolder = new ProjectMasterRecyclerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.recycler_item_property_listing_match_parent, parent, false);
            viewHolder = new PropertyMasterRecyclerViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }


    /**
     * Picks the row kind from which key is present and non-empty after sanatizeString.
     * "propertyKey" wins when both keys exist. If "propertyKey" exists but is empty, "projectKey"
     * is not tried because of the else-if, and the method falls through to -1. For example
     * {"projectKey":"abc"} gives OBJECT_TYPE_PROJECT, while {"propertyKey":"", "projectKey":"abc"}
     * gives -1.
     */
    @Override
    public int getItemViewType(int position) {

        JSONObject listObj = objectList.get(position);
        try {
            if (listObj.has("propertyKey")) {
                String propertyKey = listObj.get("propertyKey").toString().trim();
                if (basicValidations.sanatizeString(propertyKey))
                    return OBJECT_TYPE_PROPERTY;

            } else if (listObj.has("projectKey")) {
                String projectKey = listObj.get("projectKey").toString().trim();
                if (basicValidations.sanatizeString(projectKey))
                    return OBJECT_TYPE_PROJECT;

            }

        } catch (JSONException e) {
            // A JSON read error is only logged and the method still returns -1, which the adapter
            // then handles like a property.
            Timber.d("getItemViewType: " + e.getMessage());
        }


        // Reached for a missing or empty key. onCreateViewHolder and onBindViewHolder both send
        // any non-project value to the property holder and setupPropertyListing.
        return -1;
    }


    /**
     * Fires the paging callback first, then fills the row by holder kind. holder.getItemViewType()
     * is the type the holder was created with, so the cast matches the inflated layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only the last index triggers paging. With 20 items that is position 19, and it fires
        // each time that row is bound again, so the host must guard against duplicate page
        // requests.
        if (position == (objectList.size() - 1) && onBottomReachedListener != null)
            onBottomReachedListener.onBottomReached(position);

        if (holder.getItemViewType() == OBJECT_TYPE_PROJECT)
            setupProjectListing((ProjectMasterRecyclerViewHolder) holder, position);
        else
            setupPropertyListing((PropertyMasterRecyclerViewHolder) holder, position);
    }

    /**
     * Uses the JSON object's hashCode as the id; JSONObject does not override hashCode, so ids
     * follow object identity, not content.
     */
    @Override
    public long getItemId(int position) {
        return objectList.get(position).hashCode();
    }


    /**
     * Fills one property row. The required keys are read with get, which throws JSONException when
     * a key is absent. The single catch at the end then stops the bind midway, and every view set
     * after the failing read keeps whatever a recycled holder last showed. Optional keys are
     * checked with has first and default to empty strings.
     */
    private void setupPropertyListing(PropertyMasterRecyclerViewHolder holder, int position) {

        JSONObject listObj = objectList.get(position);
        try {
            // All of these keys are required for the row to bind; a missing one ends the bind
            // through the outer catch. Every value is taken through toString().trim(), so numbers
            // and JSON null arrive as strings, the latter as "null".
            String propertyKey = listObj.get("propertyKey").toString().trim();
            String propertyID = listObj.get("propertyID").toString().trim();
            String propertyName = listObj.get("propertyName").toString().trim();
            String propertyType = listObj.get("type").toString().trim();
            String propUserTypeID = listObj.get("userTypeID").toString().trim();
            String propUserTypeName = listObj.get("userTypeName").toString().trim();
            String propUserUrlKey = listObj.get("userUrlKey").toString().trim();
            final String purpose = listObj.get("purpose").toString().trim();
            String propertyTypeID = listObj.get("propertyTypeID").toString().trim();
            String propertyProjectName = listObj.get("projectName").toString().trim();
            String propertyBuilderName = listObj.get("projectBuilderName").toString().trim();
            String defaultImage = listObj.get("propertyCoverImage").toString().trim();
            String priceOnRequest = listObj.get("priceOnReq").toString().trim();
            String propertyPrice = listObj.get("propertyPrice").toString().trim();
            String propertyAreaBuiltUp = listObj.get("builtUpArea").toString().trim();
            String propertyAreaCarpet = listObj.get("carpetArea").toString().trim();
            String currentStatus = listObj.get("propertyCurrentStatus").toString().trim();
            String negotiableStatus = listObj.get("isNegotiable").toString().trim();
            String possesionDate = listObj.get("possessionDate").toString().trim();
            String cityName = listObj.get("googleCityName").toString().trim();
            String locName = listObj.get("googleLocName").toString().trim();
            final String propLatitude = listObj.get("propertyLatitude").toString().trim();
            final String propLongitude = listObj.get("propertyLongitude").toString().trim();
            String isSiteVisited = listObj.get("isSiteVisited").toString().trim();
            String isContacted = listObj.get("isContacted").toString().trim();
            String isShortListed = listObj.get("isShortListed").toString().trim();
            String isViewed = listObj.get("isViewed").toString().trim();
            // Optional fields default to "" so the later length and sanatizeString checks see them
            // as absent instead of throwing.
            String parentPropertyType = "";
            String propertyStatus = "";

            if (listObj.has("parentPropertyType")) {
                parentPropertyType = listObj.get("parentPropertyType").toString().trim();
            }

            if (listObj.has("propertyStatus")) {
                propertyStatus = listObj.get("propertyStatus").toString().trim();
            }

            // Shows the dimming overlay only when "propertyStatus" is non-empty and equals
            // "inactive" ignoring case; every other case hides it. A recycled holder therefore
            // never keeps an overlay from an earlier row.
            if (basicValidations.sanatizeString(propertyStatus)) {
                if (propertyStatus.equalsIgnoreCase("inactive")) {
                    holder.inactive_overlay.setVisibility(View.VISIBLE);
                } else
                    holder.inactive_overlay.setVisibility(View.GONE);
            } else
                holder.inactive_overlay.setVisibility(View.GONE);

            // A badge string is derived only when "userVerified" is "yes" and the user-type ID is
            // one of "1" to "5"; any other ID leaves it empty. Only whether it ends up non-empty
            // is used below, where it decides the badge wrapper's visibility.
            String verifiedUserBadge = "";

            if (listObj.has("userVerified")) {
                String userVerified = listObj.get("userVerified").toString().trim();
                if (basicValidations.sanatizeString(userVerified) && userVerified.equalsIgnoreCase("yes")) {
                    if (propUserTypeID.equalsIgnoreCase("1"))
                        verifiedUserBadge = "Verified Individual";
                    else if (propUserTypeID.equalsIgnoreCase("2") || propUserTypeID.equalsIgnoreCase("4"))
                        verifiedUserBadge = "HSO Verified " + propUserTypeName;
                    else if (propUserTypeID.equalsIgnoreCase("3") || propUserTypeID.equalsIgnoreCase("5"))
                        verifiedUserBadge = "Verified " + propUserTypeName;

                }
            }

            if (basicValidations.sanatizeString(verifiedUserBadge)) {
                holder.verified_badge_wrapper.setVisibility(View.VISIBLE);
            } else
                holder.verified_badge_wrapper.setVisibility(View.GONE);

            // Interest and view counts are optional; missing keys stay "" and read as absent.
            String iviewCount = "";
            String vviewCount = "";

            if (listObj.has("intrestedCount")) {
                iviewCount = listObj.get("intrestedCount").toString().trim();
            }

            if (listObj.has("viewedCount")) {
                vviewCount = listObj.get("viewedCount").toString().trim();
            }

            // The analytics strip shows when at least one count is non-empty and not "0"; each
            // line inside is then shown or hidden on its own. Example: viewedCount "12" and
            // intrestedCount "0" show the strip with "12 people viewed" and hide the interest
            // line. Both absent or both "0" hide the whole strip. Only the exact text "0" counts
            // as zero, so "00" would still show.
            if ((basicValidations.sanatizeString(vviewCount) && !vviewCount.equals("0")) ||
                    (basicValidations.sanatizeString(iviewCount) && !iviewCount.equals("0"))) {
                holder.prop_analytics_wrapper.setVisibility(View.VISIBLE);
                if (basicValidations.sanatizeString(vviewCount) && !vviewCount.equals("0")) {
                    holder.analytics_viewed_count.setVisibility(View.VISIBLE);
                    holder.analytics_viewed_count.setText((vviewCount + " people viewed"));
                } else {
                    holder.analytics_viewed_count.setVisibility(View.GONE);
                }
                if (basicValidations.sanatizeString(iviewCount) && !iviewCount.equals("0")) {
                    holder.analytics_interest_count.setVisibility(View.VISIBLE);
                    holder.analytics_interest_count.setText(iviewCount + " people showed interest");
                } else {
                    holder.analytics_interest_count.setVisibility(View.GONE);
                }
            } else {
                holder.prop_analytics_wrapper.setVisibility(View.GONE);
            }

            // Asks for the smaller rendition by swapping the size folder in the image path, for
            // example ".../1024x768/a.jpg" becomes ".../512x512/a.jpg"; paths without that segment
            // load unchanged.
            if (basicValidations.sanatizeString(defaultImage) && defaultImage.contains("/1024x768/")) {
                defaultImage = defaultImage.replace("/1024x768/", "/512x512/");
            }

            // Commercial rows use the commercial default art and all others the residential one,
            // for placeholder, error and fallback alike. Glide decodes to at most 512 by 512,
            // fit-centred, and caches both the source and the resized result on disk.
            RequestOptions requestOptions;
            if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                requestOptions = new RequestOptions().override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                        .error(R.drawable.commercial_default_bg_sm_no_text)
                        .fallback(R.drawable.commercial_default_bg_sm_no_text);
            } else
                requestOptions = new RequestOptions().override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);

            // The image load and its tap handler are both inside this check, so a view without a
            // context gets neither.
            if (holder.prop_image.getContext() != null) {

                // A cover path containing "/defaultimage" in any case is never fetched; the
                // matching bundled drawable loads instead, so the row shows art for its category
                // and not a generic server image.
                if (!defaultImage.toLowerCase().contains("/defaultimage")) {
                    Glide.with(holder.prop_image.getContext()).load(defaultImage).apply(requestOptions).into(holder.prop_image);
                } else {
                    if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial"))
                        Glide.with(holder.prop_image.getContext()).load(R.drawable.commercial_default_bg_sm_no_text).apply(requestOptions).into(holder.prop_image);
                    else
                        Glide.with(holder.prop_image.getContext()).load(R.drawable.property_default_bg_no_text).apply(requestOptions).into(holder.prop_image);
                }
                // Tapping the image opens the property detail screen keyed by "propertyKey" and
                // starts it from the image's own context.
                holder.prop_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(holder.prop_image.getContext(), PropertyDetailsActivity.class);
                        intent.putExtra("property_key", propertyKey);
                        holder.prop_image.getContext().startActivity(intent);
                    }
                });
            }

            // Tapping anywhere else on the row opens the same detail screen but starts it from the
            // adapter's context, so that context must be able to start activities.
            holder.prop_rv_match_parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.prop_rv_match_parent_layout.getContext(), PropertyDetailsActivity.class);
                    intent.putExtra("property_key", propertyKey);
                    context.startActivity(intent);
                }
            });

            // The title goes through formatRKBHKTitle before display; an empty name hides the line
            // so a recycled row does not keep the previous title.
            if (listObj.has("propertyName")) {
                if (basicValidations.sanatizeString(propertyName)) {
                    holder.prop_name.setVisibility(View.VISIBLE);
                    String name = basicValidations.formatRKBHKTitle(propertyName);
                    holder.prop_name.setText(name);
                } else {
                    holder.prop_name.setVisibility(View.GONE);
                }
            } else
                holder.prop_name.setVisibility(View.GONE);


            // The subtitle names the project with a small "in " prefix when there is one, and
            // otherwise the builder with "by "; with neither it is hidden. Html.fromHtml renders
            // the small tags, so names containing markup characters are also read as HTML.
            if (listObj.has("projectName")) {
                if (basicValidations.sanatizeString(propertyProjectName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);
                    String builder = "<small>in </small>" + basicValidations.capitalizeFirstAlpha(propertyProjectName);
                    holder.proj_builder.setText(Html.fromHtml(builder));
                } else if (basicValidations.sanatizeString(propertyBuilderName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);
                    String builder = "<small>by </small>" + basicValidations.capitalizeFirstAlpha(propertyBuilderName);
                    holder.proj_builder.setText(Html.fromHtml(builder));
                } else {
                    holder.proj_builder.setVisibility(View.GONE);
                }
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }

            // Shows "locality, city" with each part capitalised, only when the locality is
            // non-empty; the city is appended even if empty, giving "Locality, " in that case.
            if (listObj.has("googleLocName")) {
                if (basicValidations.sanatizeString(locName)) {
                    holder.prop_location.setVisibility(View.VISIBLE);
                    String location = basicValidations.capitalizeFirstAlpha(locName) + ", " + basicValidations.capitalizeFirstAlpha(cityName);
                    holder.prop_location.setText(Html.fromHtml(location));
                } else {
                    holder.prop_location.setVisibility(View.GONE);
                }
            } else {
                holder.prop_location.setVisibility(View.GONE);
            }

            // The explore button depends on a session flag. "1" always shows it. "2" shows it only
            // when both coordinates are non-empty. Anything else hides it. Each branch first
            // compares the text and then its integer value, so "01" also counts as 1, and the
            // integer parse is only reached when the text compare fails.
            String explore_locality_status = sessionManager.getGoogleMapFlag();

            if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1)
                holder.explore_locality.setVisibility(View.VISIBLE);
            else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                if (basicValidations.sanatizeString(propLatitude) && basicValidations.sanatizeString(propLongitude)) {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                } else {
                    holder.explore_locality.setVisibility(View.GONE);
                }
            } else
                holder.explore_locality.setVisibility(View.GONE);

            // The listener captures the flag read during this bind, so a session change only takes
            // effect after the row is bound again. Flag 1 opens ExploreLocalityActivity with the
            // whole row JSON as "detailsJson". Flag 2 sends a view intent to a maps directions
            // address built as "latitude,longitude". Other flags only record the tap.
            holder.explore_locality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tap is recorded through MapClickTracking before any screen opens, so it
                    // is counted even when no branch below matches.
                    mFirebaseMapClickTracking(propertyName, propertyID, cityName);

                    if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                        Intent intent = new Intent(holder.explore_locality.getContext(), ExploreLocalityActivity.class);
                        intent.putExtra("detailsJson", listObj.toString());
                        holder.explore_locality.getContext().startActivity(intent);
                    } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + propLatitude + "," + propLongitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });


            // Only the exact value "no" (any case) shows the listed price; any other value of
            // "priceOnReq" shows the fixed "Price On Request". A price whose own text is "price on
            // request" is shown without the currency symbol; any other gets the rupee symbol and a
            // space in front. A missing "priceOnReq" key hides the price.
            if (listObj.has("priceOnReq")) {
                if (priceOnRequest.equalsIgnoreCase("no")) {
                    if (basicValidations.sanatizeString(propertyPrice)) {
                        holder.prop_price.setVisibility(View.VISIBLE);
                        String price = "";
                        if (propertyPrice.toLowerCase().equals("price on request")) {
                            price = basicValidations.capitalizeFirstAlpha(propertyPrice);
                        } else {
                            price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(propertyPrice);
                        }

                        holder.prop_price.setText(Html.fromHtml(price));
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


            if (listObj.has("purpose")) {
                if (!purpose.equalsIgnoreCase("rent")) {
                    if (basicValidations.sanatizeString(propertyAreaBuiltUp)) {
                        if (!(propertyPrice.equalsIgnoreCase("Price on request"))) {
                            // Keeps only digits and dots from the price, and digits and a dot
                            // between two digits from the area. Example: "45 Lac" on "1,400 sq. ft"
                            // gives 45 and 1400. Then 45 x 100000 =
                            // 4,500,000, and 4,500,000 / 1400 = 3214.28, which Math.ceil rounds up
                            // to 3215 per sq-ft.
                            String priceDigits = propertyPrice.replaceAll("[^0-9.]", "");
                            if (priceDigits != null) {
                                if (BasicValidations.containsDigit(priceDigits)) {
                                    Double price = Double.parseDouble(priceDigits);

                                    String areaDigits = propertyAreaBuiltUp.replaceAll("[^0-9.]|(?<![0-9])\\.|\\.(?![0-9])", "");
                                    if (areaDigits != null) {
                                        Timber.d("setupPropertyListing_prop: " + propertyAreaBuiltUp);
                                        if (BasicValidations.containsDigit(areaDigits)) {
                                            Double area = Double.parseDouble(areaDigits);
                                            if (area > 0) {
                                                holder.prop_price_per_sqft.setVisibility(View.VISIBLE);
                                                if (propertyPrice.toLowerCase().contains("lac")) {
                                                    price = (price * 100000);
                                                    double priceTemp = price / area;
                                                    int perSqFtPrice = (int) Math.ceil(priceTemp);
                                                    holder.prop_price_per_sqft.setText(rupeeSymbol + " " + perSqFtPrice + " /Sq-ft.");
                                                } else if (propertyPrice.toLowerCase().contains("cr") || propertyPrice.toLowerCase().contains("crore")) {
                                                    price = (price * 10000000);
                                                    double priceTemp = price / area;
                                                    int perSqFtPrice = (int) Math.ceil(priceTemp);
                                                    holder.prop_price_per_sqft.setText(rupeeSymbol + " " + perSqFtPrice + " /Sq-ft.");
                                                } else {
                                                    double priceTemp = price / area;
                                                    int perSqFtPrice = (int) Math.ceil(priceTemp);
                                                    holder.prop_price_per_sqft.setText(rupeeSymbol + " " + perSqFtPrice + " /Sq-ft.");
                                                }
                                            }
                                        } else {
                                            holder.prop_price_per_sqft.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.prop_price_per_sqft.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.prop_price_per_sqft.setVisibility(View.GONE);
                                }
                            } else {
                                holder.prop_price_per_sqft.setVisibility(View.GONE);
                            }
                        } else {
                            holder.prop_price_per_sqft.setVisibility(View.GONE);
                        }
                    } else {
                        holder.prop_price_per_sqft.setVisibility(View.GONE);
                    }
                } else {
                    holder.prop_price_per_sqft.setVisibility(View.GONE);
                }
            } else {
                holder.prop_price_per_sqft.setVisibility(View.GONE);
            }

            holder.prop_price_per_sqft.setVisibility(View.GONE);

            String convertedBuiltUpAreaUnitWithValue = "";

            //Check for session
            if (sessionManager != null)
                convertedBuiltUpAreaUnitWithValue = AreaUnitDao.convertAreaUnit(propertyAreaBuiltUp, sessionManager.getSessionAreaUnitTypeSelectedDetailPage());

            // The converted area, bold, and its square-metre equivalent in parentheses are shown
            // only when the raw built-up area is non-empty and isValidBuiltUpArea accepts it. The
            // unit for the bold value comes from the session setting that the area bottom sheet
            // changes, so rows pick it up on their next bind.
            if (basicValidations.sanatizeString(propertyAreaBuiltUp)) {
                if (basicValidations.isValidBuiltUpArea(propertyAreaBuiltUp)) {
                    holder.area_layout_wrapper.setVisibility(View.VISIBLE);
                    String convertedSQM = AreaUnitDao.convertAreaSqM(propertyAreaBuiltUp);

                    convertedBuiltUpAreaUnitWithValue = "<b>" + convertedBuiltUpAreaUnitWithValue + "</b>";
                    convertedSQM = "(" + convertedSQM + ")";

                    holder.prop_area.setText(Html.fromHtml(convertedBuiltUpAreaUnitWithValue));
                    holder.area_sqm.setText(Html.fromHtml(convertedSQM));

                } else
                    holder.area_layout_wrapper.setVisibility(View.GONE);
            } else
                holder.area_layout_wrapper.setVisibility(View.GONE);

            // Any row's area tap opens the shared unit picker; a choice there rebinds the whole
            // list so every row switches unit together.
            holder.area_layout_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) inflateAreaUnitTypeBottomSheet(context);
                }
            });


            // "under construction" (any case) with a non-empty possession date shows "status,
            // <b>date</b>" as HTML; all other non-empty statuses are shown as plain text, and an
            // empty status hides the line. The property date is used as sent, unlike project rows,
            // which reformat it.
            if (basicValidations.sanatizeString(currentStatus)) {
                if (currentStatus.equalsIgnoreCase("under construction")) {
                    if (basicValidations.sanatizeString(possesionDate)) {
                        String status = currentStatus + ", <b>" + possesionDate + "</b>";
                        holder.prop_current_status.setVisibility(View.VISIBLE);
                        holder.prop_current_status.setText(Html.fromHtml(status));
                    } else {
                        holder.prop_current_status.setVisibility(View.VISIBLE);
                        holder.prop_current_status.setText(currentStatus);
                    }
                } else {
                    holder.prop_current_status.setVisibility(View.VISIBLE);
                    holder.prop_current_status.setText(currentStatus);
                }
            } else {
                holder.prop_current_status.setVisibility(View.GONE);
            }

            // The WhatsApp button appears only when the hosting context's class is exactly
            // IURListing, because getClass().equals ignores subclasses, and the row has an
            // "isWhatsApp" key, whatever its value. Everywhere else it is hidden.
            if (context != null && context.getClass().equals(IURListing.class)) {
                if (listObj.has("isWhatsApp")) {
                    holder.get_contacted_whatsapp.setVisibility(View.VISIBLE);
                    holder.get_contacted_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionClickInterface.onActionItemClick(listObj, "whatsappenquiry");
                        }
                    });
                } else {
                    holder.get_contacted_whatsapp.setVisibility(View.GONE);
                }


            } else {
                holder.get_contacted_whatsapp.setVisibility(View.GONE);
            }

            //Site Visited
            if (listObj.has("isSiteVisited")) {
                // "1" shows the checked style with white text; any other value shows the grey
                // outline with primary-colour text. A missing key only makes the label invisible,
                // keeping its space.
                if (isSiteVisited.equals("1")) {
                    holder.request_site_visit_label.setText("SiteVisited");
                    holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                    holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.request_site_visit_label.setText("Site Visit");
                    holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                    holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorPrimary));
                }
            } else {
                holder.request_site_visit_label.setVisibility(View.INVISIBLE);
            }


            //Contacted
            if (listObj.has("isContacted")) {
                if (isContacted.equals("1")) {
                    holder.get_contacted_label.setText("Contacted");
                    holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                    holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.get_contacted_label.setText("Get Contact");
                    holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                    holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorPrimary));
                }
            } else
                holder.get_contacted_label.setVisibility(View.INVISIBLE);

            // Both buttons are wired on every bind and pass the whole row JSON to the host, which
            // decides what "requestSiteVisit" and "getContacted" do. The labels here are not
            // changed on tap; they change when the host updates the JSON and rebinds.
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


            // The shortlist box exists only while the session says the shortlist service is "on"
            // and the row has a non-empty "isShortListed". A logged-in user's state comes from
            // that flag, where "1" means checked. A guest's state comes from the local shortlist
            // table looked up by "propertyID".
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                //Shortlisted
                if (listObj.has("isShortListed")) {
                    if (basicValidations.sanatizeString(isShortListed)) {
                        holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                        if (loginUser != null) {

                            if (isShortListed.equalsIgnoreCase("1")) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else
                                holder.checkbox_shortlisted.setChecked(false);
                        } else {

                            if (dbShortlist.getShortlistByObjectID(propertyID) != null) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else {
                                holder.checkbox_shortlisted.setChecked(false);
                            }
                        }
                    } else
                        holder.checkbox_shortlisted.setVisibility(View.GONE);
                } else
                    holder.checkbox_shortlisted.setVisibility(View.GONE);
            } else {
                holder.checkbox_shortlisted.setVisibility(View.GONE);
            }

            // setChecked during binding also fires this listener, including a listener left on a
            // recycled holder by an earlier row. The isPressed check keeps those programmatic
            // changes from reaching getMongoStatus, so only a real touch sends a shortlist
            // request.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (holder.checkbox_shortlisted.isPressed()) {
                        getMongoStatus(isChecked, listObj);
                    }
                }
            });


            // Only on the site-visit screen does the row carry an "enq" object. getJSONObject
            // throws if it is missing or not an object, which ends this bind through the outer
            // catch. Its "enquiryID" is what reschedule and cancel send to the server.
            if (context.getClass().equals(NewSiteVisitActivity.class)) {
                holder.action_wrapper.setVisibility(View.VISIBLE);

                JSONObject objectEnq = listObj.getJSONObject("enq");

                String enquiry_id = objectEnq.get("enquiryID").toString().trim();
                String site_visit_date = objectEnq.get("siteVisitDate").toString().trim();
                String site_visit_time = objectEnq.get("siteVisitTime").toString().trim();

                String siteVisitString = "<small>Scheduled visit on </small>" + site_visit_date + " " + site_visit_time;
                holder.action_label.setText(Html.fromHtml(siteVisitString));

                // Rows shown under the "cancelled_fragment" or "completed_fragment" names get a
                // disabled "cancelled" button; every other name, or a null name, gets an enabled
                // "cancel". Setting both text and enabled state each time keeps recycled holders
                // consistent.
                if (fragmentName != null && (fragmentName.equalsIgnoreCase("cancelled_fragment") || fragmentName.equalsIgnoreCase("completed_fragment"))) {
                    holder.cancel_action.setText("cancelled");
                    holder.cancel_action.setEnabled(false);
                } else {
                    holder.cancel_action.setText("cancel");
                    holder.cancel_action.setEnabled(true);
                }

                // Each dialog gets this holder, so a successful reschedule can update this row's
                // label directly before the host refreshes the list.
                holder.reschedule_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPropertyDateDialg(holder, enquiry_id, fragmentName);
                    }
                });

                holder.cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPropertyCancellSiteVisitDialg(holder, enquiry_id, fragmentName);
                    }
                });
            } else {
                holder.action_wrapper.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one project row. It covers the same features as a property row plus unit-level
     * variants, offer text, RERA, and the contacted units lists. Required keys are read with get,
     * so a missing one throws, and the outer catch ends the bind partway, leaving later views as
     * the recycled holder last had them.
     */
    private void setupProjectListing(ProjectMasterRecyclerViewHolder holder, int position) {
        JSONObject listObj = objectList.get(position);

        try {

            String projectKey = listObj.get("projectKey").toString().trim();
            String projectID = listObj.get("projectID").toString().trim();
            String projectType = listObj.get("type").toString().trim();
            String userTypeName = listObj.get("userTypeName").toString().trim();

            String userTypeID = listObj.get("userTypeID").toString().trim();
            String urlKey = listObj.get("userUrlKey").toString().trim();

            String defaultImage = listObj.get("projectCoverImage").toString().trim();
            String defaultImages = listObj.get("defaultImage").toString().trim();
            final String priceRange = listObj.get("unitPriceRange").toString().trim();

            final String projectName = listObj.get("projectName").toString().trim();
            final String builderName = listObj.get("projectBuilderName").toString().trim();
            String locName = listObj.get("googleLocName").toString().trim();
            final String latitude = listObj.get("projectLatitude").toString().trim();
            final String longitude = listObj.get("projectLongitude").toString().trim();
            final String cityName = listObj.get("googleCityName").toString().trim();
            final String unitTypeNames = listObj.get("unitTypeNames").toString().trim();
            final String unitTypeIDs = listObj.get("unitTypeIDs").toString().trim();
            final String unitBedRooms = listObj.get("unitBedRooms").toString().trim();

            String currentStatus = listObj.get("projectCurrentStatus").toString().trim();
            String possesionDate = listObj.get("possessionDate").toString().trim();
            String projSubStatus = listObj.get("projectSubStatus").toString().trim();

            String reraNo = listObj.get("reraRegistrationNo").toString().trim();

            String isSiteVisited = listObj.get("isSiteVisited").toString().trim();
            String isContacted = listObj.get("isContacted").toString().trim();
            String isShortListed = listObj.get("isShortListed").toString().trim();
            String isViewed = listObj.get("isViewed").toString().trim();
            String parentPropertyType = "";
            String projectStatus = "";
            if (listObj.has("parentPropertyType"))
                parentPropertyType = listObj.get("parentPropertyType").toString().trim();
            if (listObj.has("projectStatus"))
                projectStatus = listObj.get("projectStatus").toString().trim();

            if (basicValidations.sanatizeString(projectStatus)) {
                if (projectStatus.equalsIgnoreCase("inactive")) {
                    holder.inactive_overlay.setVisibility(View.VISIBLE);
                } else
                    holder.inactive_overlay.setVisibility(View.GONE);
            } else
                holder.inactive_overlay.setVisibility(View.GONE);


            // When "is_unit_detail" is "true" (any case) and "unit_data" is present, the row
            // stands for one unit type. Its title comes from "unit_name" cleaned by
            // removeBHKOfficeSpace and later drives the title, the tap targets and the guest
            // shortlist key. Otherwise unitTitle stays "".
            String unitDetailFlag = "";
            String unitTitle = "",
                    unitUrl;

            if (listObj.has("is_unit_detail")) {
                unitDetailFlag = listObj.get("is_unit_detail").toString().trim();
                if (unitDetailFlag.equalsIgnoreCase("true") && listObj.has("unit_data")) {
                    JSONObject unitJsonObj = listObj.getJSONObject("unit_data");
                    unitTitle = unitJsonObj.get("unit_name").toString().trim();
                    unitTitle = basicValidations.removeBHKOfficeSpace(unitTitle);
                    unitUrl = unitJsonObj.get("unit_url").toString().trim();
                }
            }

            final String isUnitDetails = unitDetailFlag;
            final String unitName = unitTitle;

            String showVideoCallOption = "";
            if (listObj.has("showVideoCallOption")) {
                showVideoCallOption = listObj.get("showVideoCallOption").toString().trim();
            }

            // The promoted flag is read only when the unit flag is the text "false". A row with no
            // "is_unit_detail" key has an empty flag, so it is never treated as promoted even when
            // "isPromotedProject" is "1".
            final String isPromotedProject = isUnitDetails.equalsIgnoreCase("false") && listObj.has("isPromotedProject")
                    ? listObj.get("isPromotedProject").toString().trim() : "";

            // A non-empty "projectOfferContent" shows the offer card with a red bold "OFFER : "
            // prefix rendered by Html.fromHtml; an empty or missing value hides the card.
            if (listObj.has("projectOfferContent")) {
                String projectOffer = listObj.get("projectOfferContent").toString().trim();
                if (basicValidations.sanatizeString(projectOffer)) {
                    holder.offer_cardview.setVisibility(View.VISIBLE);
                    String text = "<b><font color='red'>OFFER : </font></b>" + basicValidations.capitalizeFirstAlpha(projectOffer);
                    holder.offer_text.setText(Html.fromHtml(text));
                } else {
                    holder.offer_cardview.setVisibility(View.GONE);
                }
            } else {
                holder.offer_cardview.setVisibility(View.GONE);
            }

            String verifiedUserBadge = "";

            // Same gate as property rows. Here user-type "1" also gets "Verified " plus the type
            // name, and as before only whether the result is non-empty is used, to show the badge
            // wrapper.
            if (listObj.has("userVerified")) {
                String userVerified = listObj.get("userVerified").toString().trim();
                if (basicValidations.sanatizeString(userVerified) && userVerified.equalsIgnoreCase("yes")) {
                    if (userTypeID.equalsIgnoreCase("1"))
                        verifiedUserBadge = "Verified " + userTypeName;
                    else if (userTypeID.equalsIgnoreCase("2") || userTypeID.equalsIgnoreCase("4"))
                        verifiedUserBadge = "HSO Verified " + userTypeName;
                    else if (userTypeID.equalsIgnoreCase("3") || userTypeID.equalsIgnoreCase("5"))
                        verifiedUserBadge = "Verified " + userTypeName;
                }
            }

            if (basicValidations.sanatizeString(verifiedUserBadge)) {
                holder.verified_badge_wrapper.setVisibility(View.VISIBLE);
            } else
                holder.verified_badge_wrapper.setVisibility(View.GONE);


            // Same rule as property rows: the strip shows if either count is non-empty and not
            // "0", and each line is then shown or hidden separately.
            String iviewCount = "";
            String vviewCount = "";

            if (listObj.has("intrestedCount")) {
                iviewCount = listObj.get("intrestedCount").toString().trim();
            }

            if (listObj.has("viewedCount")) {
                vviewCount = listObj.get("viewedCount").toString().trim();
            }

            if ((basicValidations.sanatizeString(vviewCount) && !vviewCount.equals("0")) ||
                    (basicValidations.sanatizeString(iviewCount) && !iviewCount.equals("0"))) {
                holder.prop_analytics_wrapper.setVisibility(View.VISIBLE);
                if (basicValidations.sanatizeString(vviewCount) && !vviewCount.equals("0")) {
                    holder.analytics_viewed_count.setVisibility(View.VISIBLE);
                    holder.analytics_viewed_count.setText((vviewCount + " people viewed"));
                } else {
                    holder.analytics_viewed_count.setVisibility(View.GONE);
                }
                if (basicValidations.sanatizeString(iviewCount) && !iviewCount.equals("0")) {
                    holder.analytics_interest_count.setVisibility(View.VISIBLE);
                    holder.analytics_interest_count.setText(iviewCount + " people showed interest");
                } else {
                    holder.analytics_interest_count.setVisibility(View.GONE);
                }
            } else {
                holder.prop_analytics_wrapper.setVisibility(View.GONE);
            }


            // Requests the 512x512 rendition when the path contains the 1024x768 folder; other
            // paths load as given.
            if (basicValidations.sanatizeString(defaultImage) && defaultImage.contains("/1024x768/")) {
                defaultImage = defaultImage.replace("/1024x768/", "/512x512/");
            }

            RequestOptions requestOptions;

            if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial")) {
                requestOptions = new RequestOptions().override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.commercial_default_bg_sm_no_text)
                        .error(R.drawable.commercial_default_bg_sm_no_text)
                        .fallback(R.drawable.commercial_default_bg_sm_no_text);
            } else
                requestOptions = new RequestOptions().override(512, 512)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.property_default_bg_no_text)
                        .error(R.drawable.property_default_bg_no_text)
                        .fallback(R.drawable.property_default_bg_no_text);

            // Loads the cover, or the bundled default when the path holds "/defaultimage", with
            // the category-specific placeholders chosen above.
            if (holder.proj_image.getContext() != null) {
                if (!defaultImage.toLowerCase().contains("/defaultimage")) {
                    Glide.with(holder.proj_image.getContext()).load(defaultImage).apply(requestOptions).into(holder.proj_image);
                } else {
                    if (parentPropertyType.length() > 0 && parentPropertyType.equalsIgnoreCase("commercial"))
                        Glide.with(holder.proj_image.getContext()).load(R.drawable.commercial_default_bg_sm_no_text).apply(requestOptions).into(holder.proj_image);
                    else
                        Glide.with(holder.proj_image.getContext()).load(R.drawable.property_default_bg_no_text).apply(requestOptions).into(holder.proj_image);
                }
                // A unit row with a title and unit type IDs opens UnitDetailsActivity. Type ID
                // "64" sends bedroom "0"; any other type sends "unitBedRooms". All other rows open
                // ProjectDetailsActivity with the project key.
                holder.proj_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isUnitDetails.equalsIgnoreCase("true") && (basicValidations.sanatizeString(unitName) && basicValidations.sanatizeString(unitTypeIDs))) {
                            Intent intent = new Intent(holder.proj_image.getContext(), UnitDetailsActivity.class);
                            intent.putExtra("project_key", projectKey);
                            if (unitTypeIDs.equalsIgnoreCase("64"))
                                intent.putExtra("bedroom", "0");
                            else
                                intent.putExtra("bedroom", unitBedRooms);
                            intent.putExtra("property_type_id", unitTypeIDs);
                            holder.proj_image.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(holder.proj_image.getContext(), ProjectDetailsActivity.class);
                            intent.putExtra("project_key", projectKey);
                            holder.proj_image.getContext().startActivity(intent);
                        }
                    }
                });
            }


            // The whole card routes the same way as the image, except that it also requires
            // non-empty bedrooms and passes "unitBedRooms" as-is, with no "64" special case. The
            // same unit row can therefore open with different extras depending on where it is
            // tapped.
            holder.proj_gallery_recycler_item_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isUnitDetails.equalsIgnoreCase("true") && (basicValidations.sanatizeString(unitName) && basicValidations.sanatizeString(unitBedRooms) && basicValidations.sanatizeString(unitTypeIDs))) {
                        Intent intent = new Intent(holder.proj_gallery_recycler_item_id.getContext(), UnitDetailsActivity.class);
                        intent.putExtra("project_key", projectKey);
                        intent.putExtra("bedroom", unitBedRooms);
                        intent.putExtra("property_type_id", unitTypeIDs);
                        holder.proj_image.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(holder.proj_gallery_recycler_item_id.getContext(), ProjectDetailsActivity.class);
                        intent.putExtra("project_key", projectKey);
                        holder.proj_image.getContext().startActivity(intent);
                    }
                }
            });


            // Unit rows take their title from the unit name through formatRKBHKTitle; other rows
            // use the capitalised project name, and an empty one hides the title.
            if (isUnitDetails.equalsIgnoreCase("true") && (basicValidations.sanatizeString(unitName))) {
                holder.proj_name.setVisibility(View.VISIBLE);
                String name = basicValidations.formatRKBHKTitle(unitName);
                holder.proj_name.setText(name);
            } else if (listObj.has("projectName")) {
                if (basicValidations.sanatizeString(projectName)) {
                    holder.proj_name.setVisibility(View.VISIBLE);
                    String name = basicValidations.capitalizeFirstAlpha(projectName);
                    holder.proj_name.setText(name);
                } else {
                    holder.proj_name.setVisibility(View.GONE);
                }
            } else
                holder.proj_name.setVisibility(View.GONE);

            // Project rows only ever show the builder with a "by " prefix, unlike property rows,
            // which prefer the project name.
            if (listObj.has("projectBuilderName")) {
                if (basicValidations.sanatizeString(builderName)) {
                    holder.proj_builder.setVisibility(View.VISIBLE);

                    String builder = "<small>by </small>" + basicValidations.capitalizeFirstAlpha(builderName);
                    holder.proj_builder.setText(Html.fromHtml(builder));
                } else {
                    holder.proj_builder.setVisibility(View.GONE);
                }
            } else {
                holder.proj_builder.setVisibility(View.GONE);
            }

            if (listObj.has("googleLocName")) {
                if (basicValidations.sanatizeString(locName)) {
                    holder.proj_location.setVisibility(View.VISIBLE);

                    String location = basicValidations.capitalizeFirstAlpha(locName) + ", " + basicValidations.capitalizeFirstAlpha(cityName);
                    holder.proj_location.setText(Html.fromHtml(location));
                } else {
                    holder.proj_location.setVisibility(View.GONE);
                }
            } else {
                holder.proj_location.setVisibility(View.GONE);
            }

            // "unitSqftRange" is required, so its absence ends the bind. It is converted to the
            // session's chosen unit before validation, as for properties.
            String projUnitSqftRange = listObj.get("unitSqftRange").toString().trim();

            String convertedBuiltUpAreaUnitWithValue = "";

            if (sessionManager != null)
                convertedBuiltUpAreaUnitWithValue = AreaUnitDao.convertAreaUnit(projUnitSqftRange, sessionManager.getSessionAreaUnitTypeSelectedDetailPage());

            // Unit rows and project rows format the area the same way. If isValidBuiltUpArea
            // rejects the range, the area block is hidden; there is no separate empty check here.
            if (isUnitDetails.equalsIgnoreCase("true") && (basicValidations.sanatizeString(unitName))) {

                if (basicValidations.isValidBuiltUpArea(projUnitSqftRange)) {
                    holder.area_layout_wrapper.setVisibility(View.VISIBLE);
                    String convertedSQM = AreaUnitDao.convertAreaSqM(projUnitSqftRange);

                    convertedBuiltUpAreaUnitWithValue = "<b>" + convertedBuiltUpAreaUnitWithValue + "</b>";
                    convertedSQM = "(" + convertedSQM + ")";

                    holder.proj_area.setText(Html.fromHtml(convertedBuiltUpAreaUnitWithValue));
                    holder.area_sqm.setText(Html.fromHtml(convertedSQM));

                } else
                    holder.area_layout_wrapper.setVisibility(View.GONE);
            } else {

                if (basicValidations.isValidBuiltUpArea(projUnitSqftRange)) {
                    holder.area_layout_wrapper.setVisibility(View.VISIBLE);
                    String convertedSQM = AreaUnitDao.convertAreaSqM(projUnitSqftRange);

                    convertedBuiltUpAreaUnitWithValue = "<b>" + convertedBuiltUpAreaUnitWithValue + "</b>";
                    convertedSQM = "(" + convertedSQM + ")";

                    holder.proj_area.setText(Html.fromHtml(convertedBuiltUpAreaUnitWithValue));
                    holder.area_sqm.setText(Html.fromHtml(convertedSQM));

                } else
                    holder.area_layout_wrapper.setVisibility(View.GONE);
            }
            holder.area_layout_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) inflateAreaUnitTypeBottomSheet(context);
                }
            });


            // Same session map flag rules as property rows, applied to "projectLatitude" and
            // "projectLongitude"; the listener again keeps the flag read during this bind.
            String explore_locality_status = sessionManager.getGoogleMapFlag();

            if (explore_locality_status.equalsIgnoreCase("1") || Integer.parseInt(explore_locality_status) == 1) {
                holder.explore_locality.setVisibility(View.VISIBLE);
            } else if (explore_locality_status.equalsIgnoreCase("2") || Integer.parseInt(explore_locality_status) == 2) {
                if (basicValidations.sanatizeString(latitude) && basicValidations.sanatizeString(longitude)) {
                    holder.explore_locality.setVisibility(View.VISIBLE);
                } else {
                    holder.explore_locality.setVisibility(View.GONE);
                }
            } else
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
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                        holder.explore_locality.getContext().startActivity(intent);
                    }
                }
            });

            // A non-empty sub-status containing "archival" hides the price and both the site-visit
            // and contact buttons. Nothing on this path shows those two buttons again, so a
            // recycled holder keeps them hidden until other code does. An empty sub-status still
            // shows the price, while a missing "projectSubStatus" key hides it. "price on request"
            // is shown without the rupee symbol.
            if (listObj.has("projectSubStatus")) {
                if (basicValidations.sanatizeString(projSubStatus)) {
                    if (!projSubStatus.toLowerCase().contains("archival")) {
                        if (basicValidations.sanatizeString(priceRange)) {
                            holder.proj_price.setVisibility(View.VISIBLE);

                            String price;

                            if (priceRange.equalsIgnoreCase("price on request")) {
                                price = basicValidations.capitalizeFirstAlpha(priceRange);
                            } else
                                price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(priceRange);

                            holder.proj_price.setText(Html.fromHtml(price));
                        } else {
                            holder.proj_price.setVisibility(View.GONE);
                        }
                    } else {
                        holder.proj_price.setVisibility(View.GONE);
                        holder.request_site_visit_wrapper.setVisibility(View.GONE);
                        holder.get_contacted_wrapper.setVisibility(View.GONE);
                    }
                } else {
                    if (basicValidations.sanatizeString(priceRange)) {
                        holder.proj_price.setVisibility(View.VISIBLE);
                        String price;

                        if (priceRange.equalsIgnoreCase("price on request")) {
                            price = basicValidations.capitalizeFirstAlpha(priceRange);
                        } else
                            price = rupeeSymbol + " " + basicValidations.capitalizeFirstAlpha(priceRange);

                        holder.proj_price.setText(Html.fromHtml(price));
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
                    holder.prop_in_proj.setText(basicValidations.capitalizeFirstAlpha(unitTypeNames));
                } else {
                    holder.prop_in_proj.setVisibility(View.GONE);
                }
            } else {
                holder.prop_in_proj.setVisibility(View.GONE);
            }

            holder.prop_in_proj.setVisibility(View.GONE);


            // The RERA marker is INVISIBLE rather than GONE when absent, so the row keeps the same
            // layout whether or not it has a number.
            if (listObj.has("reraRegistrationNo")) {
                if (basicValidations.sanatizeString(reraNo)) {
                    holder.rera_wrapper.setVisibility(View.VISIBLE);
                } else {
                    holder.rera_wrapper.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.rera_wrapper.setVisibility(View.INVISIBLE);
            }

            // Under-construction projects show the possession date parsed as month/day/year and
            // rewritten as day, full month name and year, in bold. If parsing throws, the status
            // alone is shown. SimpleDateFormat is lenient by default, so out-of-range parts roll
            // over instead of failing.
            if (basicValidations.sanatizeString(currentStatus)) {
                if (currentStatus.equalsIgnoreCase("under construction")) {
                    if (basicValidations.sanatizeString(possesionDate)) {
                        DateFormat formatter;
                        formatter = new SimpleDateFormat("MM/dd/yyyy");
                        String status = "";

                        try {
                            Date dte = formatter.parse(possesionDate);
                            SimpleDateFormat output = new SimpleDateFormat("dd, MMMM yyyy");
                            String temp = output.format(dte);

                            status = currentStatus + ", <b>" + temp + "</b>";
                            holder.proj_curr_status.setVisibility(View.VISIBLE);
                            holder.proj_curr_status.setText(Html.fromHtml(status));
                        } catch (ParseException pe) {
                            holder.proj_curr_status.setVisibility(View.VISIBLE);
                            holder.proj_curr_status.setText(currentStatus);
                        }

                    } else {
                        holder.proj_curr_status.setVisibility(View.VISIBLE);
                        holder.proj_curr_status.setText(currentStatus);
                    }
                } else {
                    holder.proj_curr_status.setVisibility(View.VISIBLE);
                    holder.proj_curr_status.setText(currentStatus);
                }
            } else {
                holder.proj_curr_status.setVisibility(View.GONE);
            }


            // Same rule as property rows: the WhatsApp button appears only on an exact IURListing
            // context and when the row has the "isWhatsApp" key.
            if (context != null && context.getClass().equals(IURListing.class)) {
                if (listObj.has("isWhatsApp")) {
                    holder.get_contacted_whatsapp.setVisibility(View.VISIBLE);
                    holder.get_contacted_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionClickInterface.onActionItemClick(listObj, "whatsappenquiry");
                        }
                    });
                } else {
                    holder.get_contacted_whatsapp.setVisibility(View.GONE);
                }


            } else {
                holder.get_contacted_whatsapp.setVisibility(View.GONE);
            }

            // The tap always reports "requestSiteVisit" to the host. For unit rows it then
            // restyles the label from the "isSiteVisited" value captured at bind time; only "1"
            // switches to the checked style. Non-unit rows are styled at bind time instead.
            holder.request_site_visit_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionClickInterface.onActionItemClick(listObj, "requestSiteVisit");
                    if (listObj.has("isSiteVisited")) {
                        if (isUnitDetails.equalsIgnoreCase("true")) {
                            if (isSiteVisited.equals("1")) {
                                holder.request_site_visit_label.setText("SiteVisited");
                                holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                                holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorWhite));
                            } else {
                                holder.request_site_visit_label.setText("Site Visit");
                            }
                        }
                    } else {
                        holder.request_site_visit_label.setVisibility(View.INVISIBLE);
                    }
                }
            });


            // Bind-time styling applies only to non-unit rows; unit rows keep whatever label and
            // background the layout or an earlier row gave them until tapped.
            if (listObj.has("isSiteVisited")) {
                if (!isUnitDetails.equalsIgnoreCase("true")) {
                    if (isSiteVisited.equals("1")) {
                        holder.request_site_visit_label.setText("SiteVisited");
                        holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                        holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        holder.request_site_visit_label.setText("Site Visit");
                        holder.request_site_visit_wrapper.setBackground(holder.request_site_visit_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                        holder.request_site_visit_label.setTextColor(holder.request_site_visit_label.getContext().getResources().getColor(R.color.colorPrimary));
                    }
                }
            } else {
                holder.request_site_visit_label.setVisibility(View.INVISIBLE);
            }

            // Promoted projects ("1") open the advertiser dialog and skip the action callback
            // entirely. Other rows report "getContacted", and unit rows then restyle the label
            // from the bind-time "isContacted" value.
            holder.get_contacted_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (basicValidations.sanatizeString(isPromotedProject) && isPromotedProject.equalsIgnoreCase("1")) {
                        if (advertiserDialogInterface != null) {
                            advertiserDialogInterface.onShowAdvertiserDialogInterface(listObj);
                        }
                    } else {
                        actionClickInterface.onActionItemClick(listObj, "getContacted");

                        if (listObj.has("isContacted")) {
                            if (isUnitDetails.equalsIgnoreCase("true")) {
                                if (isContacted.equals("1")) {
                                    holder.get_contacted_label.setText("Contacted");
                                    holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                                    holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorWhite));
                                } else {
                                    holder.get_contacted_label.setText("Get Contact");
                                }
                            }
                        } else
                            holder.get_contacted_label.setVisibility(View.INVISIBLE);
                    }
                }
            });


            // As with site visits, only non-unit rows get their contact label styled at bind time:
            // "1" shows the checked style and anything else the grey outline.
            if (listObj.has("isContacted")) {
                if (!isUnitDetails.equalsIgnoreCase("true")) {
                    if (isContacted.equals("1")) {
                        holder.get_contacted_label.setText("Contacted");
                        holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_checked));
                        holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorWhite));
                    } else {
                        holder.get_contacted_label.setText("Get Contact");
                        holder.get_contacted_wrapper.setBackground(holder.get_contacted_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                        holder.get_contacted_label.setTextColor(holder.get_contacted_label.getContext().getResources().getColor(R.color.colorPrimary));
                    }
                }
            } else
                holder.get_contacted_label.setVisibility(View.INVISIBLE);

            // Same visibility and source rules as property rows. Guests here look up the composite
            // unit key described in the next comment rather than a plain ID when the row is a
            // unit.
            if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                //Shortlisted
                if (listObj.has("isShortListed")) {
                    if (basicValidations.sanatizeString(isShortListed)) {
                        holder.checkbox_shortlisted.setVisibility(View.VISIBLE);
                        if (loginUser != null) {

                            if (isShortListed.equalsIgnoreCase("1")) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else
                                holder.checkbox_shortlisted.setChecked(false);
                        } else {
                            // A guest's unit row is stored as "projectID-unitTypeIDs-bedrooms" (IURListing).
                            String shortlistKey = isUnitDetails.equalsIgnoreCase("true")
                                    ? projectID + "-" + unitTypeIDs + "-" + (unitTypeIDs.equalsIgnoreCase("64") ? "0" : unitBedRooms) : projectID;
                            if (dbShortlist.getShortlistByObjectID(shortlistKey) != null) {
                                holder.checkbox_shortlisted.setChecked(true);
                            } else {
                                holder.checkbox_shortlisted.setChecked(false);
                            }
                        }
                    } else
                        holder.checkbox_shortlisted.setVisibility(View.GONE);
                } else
                    holder.checkbox_shortlisted.setVisibility(View.GONE);
            } else {
                holder.checkbox_shortlisted.setVisibility(View.GONE);
            }

            // Only real touches, detected with isPressed, reach getMongoStatus; programmatic
            // setChecked calls during binding are ignored.
            holder.checkbox_shortlisted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (holder.checkbox_shortlisted.isPressed()) {
                        getMongoStatus(isChecked, listObj);
                    }
                }
            });

            // Site-visit screen only. A missing or non-object "enq" throws here, and the outer
            // catch then also skips the contacted-units section below for this row.
            if (context.getClass().equals(NewSiteVisitActivity.class)) {
                holder.action_wrapper.setVisibility(View.VISIBLE);

                JSONObject objectEnq = listObj.getJSONObject("enq");

                String enquiry_id = objectEnq.get("enquiryID").toString().trim();
                String site_visit_date = objectEnq.get("siteVisitDate").toString().trim();
                String site_visit_time = objectEnq.get("siteVisitTime").toString().trim();

                String siteVisitString = "<small>Scheduled visit on </small>" + site_visit_date + " " + site_visit_time;
                holder.action_label.setText(Html.fromHtml(siteVisitString));

                // "cancelled_fragment" and "completed_fragment" both disable cancelling; other
                // names, or null, leave it enabled.
                if (fragmentName != null && (fragmentName.equalsIgnoreCase("cancelled_fragment") || fragmentName.equalsIgnoreCase("completed_fragment"))) {
                    holder.cancel_action.setText("cancelled");
                    holder.cancel_action.setEnabled(false);
                } else {
                    holder.cancel_action.setText("cancel");
                    holder.cancel_action.setEnabled(true);
                }

                holder.reschedule_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProjectDateDialg(holder, enquiry_id, fragmentName);
                    }
                });

                holder.cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProjectCancellSiteVisitDialg(holder, enquiry_id, fragmentName);
                    }
                });

            } else {
                holder.action_wrapper.setVisibility(View.GONE);
            }

            // On the site-visit screen, "enq.unitData" must be a JSON array to list units. Any
            // other type, a missing "enq" or an empty array hides the contacted block. get throws
            // when "unitData" is absent from "enq", which ends the bind.
            if (context.getClass().equals(NewSiteVisitActivity.class)) {
                JSONArray mArrayItems = null;
                if (listObj.has("enq")) {

                    Object enqObjectType = listObj.get("enq");
                    JSONObject enqJsonObject = null;
                    if (enqObjectType instanceof JSONObject) {
                        enqJsonObject = (JSONObject) enqObjectType;
                    }
                    if (enqJsonObject != null) {
                        Object unitDataObject = enqJsonObject.get("unitData");
                        if (unitDataObject instanceof JSONArray) {
                            mArrayItems = (JSONArray) unitDataObject;
                        }
                    }
                }

                if (mArrayItems != null && mArrayItems.length() > 0) {
                    holder.contacted_info_wrapper.setVisibility(View.VISIBLE);
                    holder.contacted_units_wrapper.setVisibility(View.VISIBLE);
                    holder.contacted_time.setVisibility(View.VISIBLE);
                    // Clears views from an earlier bind so a recycled holder does not pile up unit
                    // chips from several rows.
                    holder.contacted_units_wrapper.removeAllViews();

                    String enqtime = "<small>You had requested on : </small>";
                    holder.contacted_time.setText(Html.fromHtml(enqtime));


                    // Each element must be a JSON object with "unit_title", "property_type_id" and
                    // "bhk"; the cast throws ClassCastException, not JSONException, for a
                    // non-object element, and that is not caught here.
                    for (int k = 0; k < mArrayItems.length(); k++) {

                        JSONObject jObject = (JSONObject) mArrayItems.get(k);
                        // Titles are lowercased before removeIndividualBHK, so that method always
                        // sees lowercase text.
                        String unit_title = jObject.get("unit_title").toString().trim().toLowerCase();
                        unit_title = basicValidations.removeIndividualBHK(unit_title);
                        final String unit_url = jObject.get("unit_url").toString().trim();
                        final String property_type_id = jObject.get("property_type_id").toString().trim();
                        final String bhk = jObject.get("bhk").toString().trim();


                        // Inflated against the wrapper for layout parameters but not attached,
                        // then the inner TextView is pulled out. This uses the adapter's inflater
                        // field, so the host must have used a constructor that sets it.
                        @SuppressLint("InflateParams")
                        TextView view =
                                inflater.inflate(R.layout.inflate_layout_property_unit, holder.contacted_units_wrapper, false)
                                        .findViewById(R.id.unit_textview);
                        view.setText(unit_title);
                        // Each chip opens UnitDetailsActivity for its own unit type: type ID "64"
                        // sends bedroom "0", and any other sends the chip's "bhk".
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(holder.contacted_units_wrapper.getContext(), UnitDetailsActivity.class);
                                intent.putExtra("project_key", projectKey);
                                if (property_type_id.equalsIgnoreCase("64"))
                                    intent.putExtra("bedroom", "0");
                                else
                                    intent.putExtra("bedroom", bhk);
                                intent.putExtra("property_type_id", property_type_id);
                                holder.contacted_units_wrapper.getContext().startActivity(intent);
                            }
                        });
                        holder.contacted_units_wrapper.addView(view);
                    }


                } else {
                    holder.contacted_info_wrapper.setVisibility(View.GONE);
                    holder.contacted_units_wrapper.setVisibility(View.GONE);
                    holder.contacted_time.setVisibility(View.GONE);
                }

            }

            // Contacted screen: the info block always shows. The "last contacted" line appears
            // when "enq.enqdate" is non-empty, and unit chips when "enq.unitData" is a non-empty
            // array.
            if (context.getClass().equals(ContactedActivity.class)) {

                holder.contacted_info_wrapper.setVisibility(View.VISIBLE);

                JSONArray mArrayItems = null;
                JSONObject enqJsonObject = null;
                if (listObj.has("enq")) {

                    Object enqObjectType = listObj.get("enq");
                    if (enqObjectType instanceof JSONObject) {
                        enqJsonObject = (JSONObject) enqObjectType;
                    }
                    if (enqJsonObject != null) {
                        Object unitDataObject = enqJsonObject.get("unitData");
                        if (unitDataObject instanceof JSONArray) {
                            mArrayItems = (JSONArray) unitDataObject;
                        }
                    }
                }

                if (enqJsonObject != null && enqJsonObject.has("enqdate")) {
                    String enqTime = enqJsonObject.get("enqdate").toString().trim();
                    if (basicValidations.sanatizeString(enqTime)) {
                        holder.contacted_time.setVisibility(View.VISIBLE);

                        String enqtime = "<small>You have last contacted on : </small>" + enqTime;
                        holder.contacted_time.setText(Html.fromHtml(enqtime));
                    } else
                        holder.contacted_time.setVisibility(View.GONE);
                } else
                    holder.contacted_time.setVisibility(View.GONE);


                // Builds the unit chips just as on the site-visit screen, clearing old ones first.
                // An empty or absent array hides only the units wrapper, not the whole info block.
                if (mArrayItems != null && mArrayItems.length() > 0) {

                    holder.contacted_units_wrapper.setVisibility(View.VISIBLE);
                    holder.contacted_units_wrapper.removeAllViews();

                    for (int k = 0; k < mArrayItems.length(); k++) {

                        JSONObject jObject = (JSONObject) mArrayItems.get(k);
                        String unit_title = jObject.get("unit_title").toString().trim().toLowerCase();
                        unit_title = basicValidations.removeIndividualBHK(unit_title);
                        final String unit_url = jObject.get("unit_url").toString().trim();
                        final String property_type_id = jObject.get("property_type_id").toString().trim();
                        final String bhk = jObject.get("bhk").toString().trim();

                        @SuppressLint("InflateParams")
                        TextView view =
                                inflater.inflate(R.layout.inflate_layout_property_unit, holder.contacted_units_wrapper, false)
                                        .findViewById(R.id.unit_textview);
                        view.setText(unit_title);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(holder.contacted_units_wrapper.getContext(), UnitDetailsActivity.class);
                                intent.putExtra("project_key", projectKey);
                                if (property_type_id.equalsIgnoreCase("64"))
                                    intent.putExtra("bedroom", "0");
                                else
                                    intent.putExtra("bedroom", bhk);
                                intent.putExtra("property_type_id", property_type_id);
                                holder.contacted_units_wrapper.getContext().startActivity(intent);
                            }
                        });
                        holder.contacted_units_wrapper.addView(view);
                    }
                } else
                    holder.contacted_units_wrapper.setVisibility(View.GONE);


            } else if (!context.getClass().equals(NewSiteVisitActivity.class)) {
                holder.contacted_info_wrapper.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each open inflates a new sheet layout into the shared dialog, pre-checks the unit saved in
     * the session, then listens for a choice. The listener is attached after the pre-check, so the
     * initial check does not save the unit or close the sheet.
     */
    private void inflateAreaUnitTypeBottomSheet(Context context) {

        areaUnitTypeBottomSheetView = LayoutInflater.from(context).inflate(R.layout.frag_bottom_sheet_area_unit_type, null);
        bottomSheetDialog.setContentView(areaUnitTypeBottomSheetView);
        bottomSheetDialog.show();

        FlexRadioGroup radioGroup = areaUnitTypeBottomSheetView.findViewById(R.id.area_unit_type_group);
        setAreaUnitCheckedBasedOnSession(radioGroup, sessionManager.getSessionAreaUnitTypeSelectedDetailPage());

        radioGroup.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup flexRadioGroup, int i) {

                // On a choice, the radio's label is stored lowercased as the session unit, the
                // sheet closes, and notifyDataSetChanged rebinds all rows so every area converts
                // to the new unit.
                RadioButton radioChecked = flexRadioGroup.findViewById(i);
                if (radioChecked.isChecked()) {

                    String typeString = radioChecked.getText().toString();
                    typeString = typeString.toLowerCase();

                    sessionManager.setSessionAreaUnitTypeSelectedDetailPage(typeString);
                    bottomSheetDialog.cancel();
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Maps the stored unit text to its radio button, ignoring case. Recognised values are "sq.
     * ft", "sq. m", "sq. yd", "acre" and "hectare"; any other leaves every button unchecked. These
     * must match the lowercased radio labels saved by the sheet for the round trip to work.
     */
    private void setAreaUnitCheckedBasedOnSession(FlexRadioGroup radioGroup, String areaUnitSession) {

        if (areaUnitSession.equalsIgnoreCase("sq. ft")) {

            RadioButton radioButton = radioGroup.findViewById(R.id.area_sqft);
            radioButton.setChecked(true);
        } else if (areaUnitSession.equalsIgnoreCase("sq. m")) {

            RadioButton radioButton = radioGroup.findViewById(R.id.area_sqm);
            radioButton.setChecked(true);
        } else if (areaUnitSession.equalsIgnoreCase("sq. yd")) {

            RadioButton radioButton = radioGroup.findViewById(R.id.area_sqyd);
            radioButton.setChecked(true);
        } else if (areaUnitSession.equalsIgnoreCase("acre")) {

            RadioButton radioButton = radioGroup.findViewById(R.id.area_acre);
            radioButton.setChecked(true);
        } else if (areaUnitSession.equalsIgnoreCase("hectare")) {

            RadioButton radioButton = radioGroup.findViewById(R.id.area_hectare);
            radioButton.setChecked(true);
        }
    }

    /**
     * Builds a MapClickTracking from the name, ID and city and calls doTrack; both row kinds call
     * it on explore taps.
     */
    private void mFirebaseMapClickTracking(String projectName, String projectID, String cityName) {
        MapClickTracking mapClickTracking = new MapClickTracking(projectName, projectID, cityName, sessionManager);
        mapClickTracking.doTrack();
    }

    /**
     * Sends "sort" or "unsort" with the row JSON through SortlistClickTracking; getMongoStatus
     * calls it only after the service reports "on".
     */
    private void mFirebaseSortlistedClickTracking(String sortType, JSONObject listObj) {
        SortlistClickTracking sortlistClickTracking = new SortlistClickTracking(sortType, listObj, sessionManager);
        sortlistClickTracking.doTrack();
    }

    /**
     * Builds a non-cancelable reschedule dialog with a transparent window background, so only the
     * close button or a successful submit dismisses it. setCalendar runs before setTime because it
     * clears timeString and sets a default dateString that the spinner's checks read.
     */
    private void openProjectDateDialg(final ProjectMasterRecyclerViewHolder holder, final String enquiry_id, final String fragmentName) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_site_visit_calendar_view);

        CalendarView calendar = dialog.findViewById(R.id.calendar);
        setCalendar(calendar);

        final ImageView closeAction = dialog.findViewById(R.id.close_action);
        final TextView time_error = dialog.findViewById(R.id.time_error);
        TextView submitAction = dialog.findViewById(R.id.submit_action);

        Spinner spinner = dialog.findViewById(R.id.spinner_select_time);
        setTime(spinner, time_error);

        closeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs a slot that setTime accepted; timeString stays null until then. The
                // day does not need checking because setCalendar always leaves a default date.
                if (timeString != null) {
                    time_error.setVisibility(View.GONE);
                    updateProjectSiteVisit(holder, dialog, enquiry_id, fragmentName);
                } else {
                    time_error.setVisibility(View.VISIBLE);
                    time_error.setText("Select a valid time");
                }
            }
        });

        // Sizing is applied to the window just before show so the dialog spans the screen width
        // and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Posts a new date and slot for one enquiry, without caching. The body is built from
     * dateString and timeString at send time, and the same fields fill the row's label on success,
     * so the label matches what was sent.
     */
    private void updateProjectSiteVisit(final ProjectMasterRecyclerViewHolder holder, final Dialog dialog, final String enquiry_id, final String fragmentName) {

        adapterLoaderInterface.onAdapterLoadAction("start");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/enquiry/reschedule_sitevisit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response_string) {
                        // Whatever the answer, the loader started for this request comes down.
                        adapterLoaderInterface.onAdapterLoadAction("stop");
                        String response = response_string.trim();
                        Timber.d("save_enquiry_response: " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String response_code = obj.get("response_code").toString().trim();

                            // On "200" the row label is updated at once, the dialog closes, and
                            // the host is asked to refresh the named fragment. Any other code
                            // keeps the dialog open and shows "response_desc" when present, or a
                            // generic message. A body that is not JSON, or lacks "response_code",
                            // lands in the catch with the same generic message.
                            if (response_code.equals("200")) {
                                adapterLoaderInterface.onAdapterLoadAction("stop");
                                String siteVisitString = "<small>Scheduled visit on </small>" + dateString + " " + timeString;
                                holder.action_label.setText(Html.fromHtml(siteVisitString));
                                dialog.dismiss();


                                adapterLoaderInterface.onAdapterLoadAction("refresh@" + fragmentName);

                            } else {
                                if (obj.has("response_desc")) {
                                    String response_desc = obj.get("response_desc").toString().trim();
                                    Toast.makeText(context, response_desc, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adapterLoaderInterface.onAdapterLoadAction("stop");
                showVolleyErrorResponse(error);
            }
        }) {
            // Volley calls this when it builds the body, so the values are whatever the shared
            // fields hold at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("enquiry_id", enquiry_id);
                params.put("site_visit_date", dateString);
                params.put("site_visit_time", timeString);
                Timber.d("updateSiteVisit_param: " + params);
                return params;
            }

            // Sends fixed source, client and referer headers plus the user token, so a logged-in
            // user is required. Only the header names are logged, not the token.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                headers.put("authorization", loginUser.getToken());
                Timber.d("login_headers: " + headers.keySet());
                return headers;
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Same flow as the project version, with a property holder and the property request method;
     * the two share the dateString and timeString fields.
     */
    private void openPropertyDateDialg(final PropertyMasterRecyclerViewHolder holder, final String enquiry_id, final String fragmentName) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_site_visit_calendar_view);
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        setCalendar(calendar);

        ImageView closeAction = dialog.findViewById(R.id.close_action);
        final TextView time_error = dialog.findViewById(R.id.time_error);
        TextView submitAction = dialog.findViewById(R.id.submit_action);

        Spinner spinner = dialog.findViewById(R.id.spinner_select_time);
        setTime(spinner, time_error);

        closeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeString != null) {
                    time_error.setVisibility(View.GONE);
                    updatePropertySiteVisit(holder, dialog, enquiry_id, fragmentName);
                } else {
                    time_error.setVisibility(View.VISIBLE);
                    time_error.setText("Select a valid time");
                }
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Property twin of updateProjectSiteVisit: same endpoint, parameters, loader calls and label
     * update on "200".
     */
    private void updatePropertySiteVisit(final PropertyMasterRecyclerViewHolder holder, final Dialog dialog, final String enquiry_id, final String fragmentName) {
        adapterLoaderInterface.onAdapterLoadAction("start");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/enquiry/reschedule_sitevisit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response_string) {
                        // Whatever the answer, the loader started for this request comes down.
                        adapterLoaderInterface.onAdapterLoadAction("stop");
                        String response = response_string.trim();
                        Timber.d("save_enquiry_response: " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String response_code = obj.get("response_code").toString().trim();
                            if (response_code.equals("200")) {


                                adapterLoaderInterface.onAdapterLoadAction("stop");

                                String siteVisitString = "<small>Scheduled visit on </small>" + dateString + " " + timeString;
                                holder.action_label.setText(Html.fromHtml(siteVisitString));
                                dialog.dismiss();

                                adapterLoaderInterface.onAdapterLoadAction("refresh@" + fragmentName);

                            } else {
                                if (obj.has("response_desc")) {
                                    String response_desc = obj.get("response_desc").toString().trim();
                                    Toast.makeText(context, response_desc, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adapterLoaderInterface.onAdapterLoadAction("stop");
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("enquiry_id", enquiry_id);
                params.put("site_visit_date", dateString);
                params.put("site_visit_time", timeString);
                Timber.d("updateSiteVisit_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                headers.put("authorization", loginUser.getToken());
                Timber.d("login_headers: " + headers.keySet());
                return headers;
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Limits the calendar to today onward; the one-second margin keeps today selectable. It sets
     * the default dateString from currentCalendar as day/month/year with the month zero-padded and
     * the day not padded, so day 5 of month index 2 gives "5/03/" plus the year. That matches the
     * "dd/MM/yyyy" pattern setTime parses with.
     */
    private void setCalendar(CalendarView calendar) {
        calendar.setMinDate(System.currentTimeMillis() - 1000);
        // Each dialog starts without a slot, so one picked in an earlier dialog is not sent again.
        timeString = null;

        day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        month = currentCalendar.get(Calendar.MONTH);
        year = currentCalendar.get(Calendar.YEAR);

        if (String.valueOf(month + 1).length() < 2) {
            dateString = day + "/0" + (month + 1) + "/" + year;
        } else {
            dateString = day + "/" + (month + 1) + "/" + year;
        }

        // Picking a day rewrites dateString the same way. CalendarView months are zero-based,
        // hence the increment. An earlier spinner choice is not checked again against the new day.
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                month = month + 1;
                if (String.valueOf(month).length() < 2) {
                    dateString = dayOfMonth + "/0" + month + "/" + year;
                } else {
                    dateString = dayOfMonth + "/" + month + "/" + year;
                }
                Timber.d("Date_string: " + dateString);
            }
        });
    }

    /**
     * Fills the time spinner and sets timeString only for a slot that is still ahead. Index 0 is
     * the "Select time" prompt and is ignored, so choosing it keeps whatever timeString already
     * held. timeString is an adapter field shared by every dialog; setCalendar clears it when a
     * dialog opens.
     */
    private void setTime(Spinner spinner, final TextView time_error) {
        final ArrayList<String> timeArrList = new ArrayList<>(Arrays.asList(timeArray));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, timeArrList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    // The current time is cut to its hour, so at 10:37 AM nowDate is "10:00 AM".
                    // It is parsed back with the same pattern so both times fall on the same
                    // reference day and compare by hour alone.
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:00 a");
                    Date date = new Date();
                    String nowDate = sdf.format(date);

                    String selectedTime = timeArrList.get(position);
                    Timber.d("now and selected time: " + nowDate + ":" + selectedTime);

                    Date nowTimeDate = null;
                    Date selectedTimeDate = null;
                    try {
                        nowTimeDate = sdf.parse(nowDate);
                        selectedTimeDate = sdf.parse(selectedTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date now = new Date();
                        Date selectedDate = simpleDateFormat.parse(dateString);
                        // The picked day parses to its midnight, so only a later day compares as
                        // after now and accepts any slot. For today, midnight is already past, so
                        // the same-day rules below apply.
                        if (selectedDate.compareTo(now) > 0) {
                            timeString = timeArrList.get(position);
                        } else {
                            long differenceCurrentTime = selectedTimeDate.getTime() - nowTimeDate.getTime();

                            // Same-day picks are allowed only while the current hour is itself a
                            // listed slot, 07:00 AM to 07:00 PM, and the chosen slot is later. At
                            // 10:37 AM, "11:00 AM" is accepted but "10:00 AM" gives a difference
                            // of 0 and is rejected. At 09:15 PM, "09:00 PM" is not in the list, so
                            // every slot is rejected with the longer message.
                            if (timeArrList.indexOf(nowDate) != -1) {
                                if (differenceCurrentTime > 0) {
                                    time_error.setVisibility(View.GONE);
                                    timeString = timeArrList.get(position);
                                } else {
                                    time_error.setVisibility(View.VISIBLE);
                                    time_error.setText("Select a valid time");
                                    timeString = null;
                                }
                            } else {
                                time_error.setVisibility(View.VISIBLE);
                                time_error.setText("Select a valid time ......");
                                timeString = null;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds a non-cancelable cancel dialog and clears cancelMessage, so a reason typed in an
     * earlier dialog is not sent with this one.
     */
    private void openProjectCancellSiteVisitDialg(final ProjectMasterRecyclerViewHolder holder, final String enquiry_id, final String fragmentName) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_cancel_site_visit);

        ImageView closeAction = dialog.findViewById(R.id.close_action);
        closeAction.setOnClickListener(view -> dialog.dismiss());
        cancelMessage = null;
        final EditText report_message = dialog.findViewById(R.id.report_message);
        final TextView report_message_error = dialog.findViewById(R.id.report_message_error);
        final TextView msg_count = dialog.findViewById(R.id.msg_count);
        TextView cancelAction = dialog.findViewById(R.id.cancel_action);
        TextView submitAction = dialog.findViewById(R.id.submit_action);

        report_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // cancelMessage holds the trimmed text only while it is non-empty and
            // isValidErrorReport accepts it. Over-limit text shows the limit error and clears the
            // message, and blank text clears it silently, so either submit falls back to the
            // default reason.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String report = String.valueOf(charSequence).trim();

                boolean isValidReport = basicValidations.isValidErrorReport(report);
                if (basicValidations.sanatizeString(report)) {
                    if (isValidReport) {
                        report_message_error.setVisibility(View.INVISIBLE);
                        report_message_error.setText(" ");
                        cancelMessage = report;
                    } else {
                        report_message_error.setVisibility(View.VISIBLE);
                        report_message_error.setText("exceeded characters limit");
                        cancelMessage = null;
                    }
                } else {
                    report_message_error.setVisibility(View.INVISIBLE);
                    report_message_error.setText(" ");
                    cancelMessage = null;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows remaining characters as ERROR_REPORT_LENGTH minus the current untrimmed
                // length, followed by a fixed " / 250"; the remaining number goes negative once
                // the text is over the limit.
                int length = BasicValidations.ERROR_REPORT_LENGTH - report_message.length();
                String caption1 = length + " / 250";
                msg_count.setText(caption1);
            }
        });


        // Submit is never blocked; with no valid reason the request sends a fixed default message
        // instead.
        submitAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProjectCancelSiteVisit(holder, dialog, enquiry_id, fragmentName);
            }
        });

        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Posts a cancel for one enquiry with a fixed user_type and the typed reason (or a fixed
     * message). It needs adapterLoaderInterface and a logged-in user.
     */
    private void updateProjectCancelSiteVisit(final ProjectMasterRecyclerViewHolder holder, final Dialog dialog, final String enquiry_id, final String fragmentName) {

        adapterLoaderInterface.onAdapterLoadAction("start");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/enquiry/cancel_site_visit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response_string) {
                        // Whatever the answer, the loader started for this request comes down.
                        adapterLoaderInterface.onAdapterLoadAction("stop");
                        String response = response_string.trim();
                        Timber.d("updateCancelSiteVisit:RESPONSE " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String response_code = obj.get("response_code").toString().trim();

                            // Both "200" and "125" mark the row cancelled, close the dialog and
                            // refresh the named fragment. "125" also shows the server's
                            // "response_desc". If that key is absent, get throws after the row is
                            // already marked, and the catch shows the generic message.
                            if (response_code.equals("200")) {
                                adapterLoaderInterface.onAdapterLoadAction("stop");
                                holder.cancel_action.setText("Cancelled");
                                holder.cancel_action.setEnabled(false);
                                dialog.dismiss();
                                adapterLoaderInterface.onAdapterLoadAction("refresh@" + fragmentName);

                            } else if (response_code.equals("125")) {
                                adapterLoaderInterface.onAdapterLoadAction("stop");
                                holder.cancel_action.setText("Cancelled");
                                holder.cancel_action.setEnabled(false);
                                dialog.dismiss();
                                adapterLoaderInterface.onAdapterLoadAction("refresh@" + fragmentName);
                                String response_desc = obj.get("response_desc").toString().trim();
                                Toast.makeText(context, response_desc, Toast.LENGTH_SHORT).show();
                            } else {
                                if (obj.has("response_desc")) {
                                    String response_desc = obj.get("response_desc").toString().trim();
                                    Toast.makeText(context, response_desc, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adapterLoaderInterface.onAdapterLoadAction("stop");
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("enquiry_id", enquiry_id);
                params.put("user_type", "Seeker");
                params.put("message", cancelMessage != null ? cancelMessage : "cancel site visit");
                Timber.d("updateCancelSiteVisit_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                headers.put("authorization", loginUser.getToken());
                Timber.d("login_headers: " + headers.keySet());
                return headers;
            }
        };

        stringRequest.setShouldCache(false);
        AppController.getmInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Property twin of openProjectCancellSiteVisitDialg, with the same reset of cancelMessage,
     * text checks and counter, but wired to the property cancel request.
     */
    private void openPropertyCancellSiteVisitDialg(final PropertyMasterRecyclerViewHolder holder, final String enquiry_id, final String fragmentName) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_cancel_site_visit);

        ImageView closeAction = dialog.findViewById(R.id.close_action);
        closeAction.setOnClickListener(view -> dialog.dismiss());
        cancelMessage = null;
        final EditText report_message = dialog.findViewById(R.id.report_message);
        final TextView report_message_error = dialog.findViewById(R.id.report_message_error);
        final TextView msg_count = dialog.findViewById(R.id.msg_count);
        TextView cancelAction = dialog.findViewById(R.id.cancel_action);
        TextView submitAction = dialog.findViewById(R.id.submit_action);

        report_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String report = String.valueOf(charSequence).trim();

                boolean isValidReport = basicValidations.isValidErrorReport(report);
                if (basicValidations.sanatizeString(report)) {
                    if (isValidReport) {
                        report_message_error.setVisibility(View.INVISIBLE);
                        report_message_error.setText(" ");

                        cancelMessage = report;
                    } else {
                        report_message_error.setVisibility(View.VISIBLE);
                        report_message_error.setText("exceeded characters limit");

                        cancelMessage = null;
                    }
                } else {
                    report_message_error.setVisibility(View.INVISIBLE);
                    report_message_error.setText(" ");

                    cancelMessage = null;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = BasicValidations.ERROR_REPORT_LENGTH - report_message.length();
                String caption = length + " / 250";
                msg_count.setText(caption);
            }
        });


        submitAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePropertyCancelSiteVisit(holder, dialog, enquiry_id, fragmentName);
            }
        });

        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Property twin of updateProjectCancelSiteVisit: same endpoint, fixed user type, message
     * fallback, and handling of "200" and "125"; it needs adapterLoaderInterface and a logged-in
     * user.
     */
    private void updatePropertyCancelSiteVisit(final PropertyMasterRecyclerViewHolder holder, final Dialog dialog, final String enquiry_id, final String fragmentName) {
        adapterLoaderInterface.onAdapterLoadAction("start");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.listings.example/apis/v1/enquiry/cancel_site_visit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response_string) {
                        // Whatever the answer, the loader started for this request comes down.
                        adapterLoaderInterface.onAdapterLoadAction("stop");
                        String response = response_string.trim();
                        Timber.d("updateCancelSiteVisit:RESPONSE " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String response_code = obj.get("response_code").toString().trim();

                            if (response_code.equals("200")) {
                                adapterLoaderInterface.onAdapterLoadAction("stop");
                                holder.cancel_action.setText("Cancelled");
                                holder.cancel_action.setEnabled(false);
                                dialog.dismiss();
                                adapterLoaderInterface.onAdapterLoadAction("refresh@" + fragmentName);

                            } else if (response_code.equals("125")) {
                                adapterLoaderInterface.onAdapterLoadAction("stop");
                                holder.cancel_action.setText("Cancelled");
                                holder.cancel_action.setEnabled(false);
                                dialog.dismiss();
                                adapterLoaderInterface.onAdapterLoadAction("refresh@" + fragmentName);
                                String response_desc = obj.get("response_desc").toString().trim();
                                Toast.makeText(context, response_desc, Toast.LENGTH_SHORT).show();
                            } else {
                                if (obj.has("response_desc")) {
                                    String response_desc = obj.get("response_desc").toString().trim();
                                    Toast.makeText(context, response_desc, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "Server is not responding.Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adapterLoaderInterface.onAdapterLoadAction("stop");
                showVolleyErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("enquiry_id", enquiry_id);
                params.put("user_type", "Seeker");
                params.put("message", cancelMessage != null ? cancelMessage : "cancel site visit");
                Timber.d("updateCancelSiteVisit_param: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                headers.put("authorization", loginUser.getToken());
                Timber.d("login_headers: " + headers.keySet());
                return headers;
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getmInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Maps Volley error types to string resources. Timeout and no-connection are tested before
     * NetworkError because Volley's NoConnectionError is a NetworkError subclass and would
     * otherwise get the generic network text. Any type not listed shows nothing.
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

    /**
     * Appends each object to the shared list in order and rebinds everything; it is the paging
     * counterpart of onBottomReached.
     */
    public void addJObject(List<JSONObject> mJObjectList) {
        for (JSONObject obj : mJObjectList) {
            objectList.add(obj);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null turns paging callbacks off.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Before any shortlist change, asks the server for the shortlist service status and saves a
     * non-empty value to the session. Only if it is "on" is the tap tracked and passed to the
     * shortlist interface. Otherwise nothing is sent and the checkbox keeps its toggled state
     * until the row rebinds, which then hides it because the session is no longer "on".
     */
    private void getMongoStatus(boolean isChecked, JSONObject lisObj) {
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://api.listings.example/apis/v1/analytics/get_mongo_server_status",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response_string) {
                        String response = response_string.trim();
                        Timber.d("getMongoStatus %s", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseCode = jsonObject.get("response_code").toString().trim();
                            if (responseCode.equals("200")) {
                                String mongo_server_status = "";
                                // A "200" answer must carry a "data" object with
                                // "mongo_server_status". If either is missing, getJSONObject or
                                // get throws and the catch shows the invalid-response message.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                mongo_server_status = jsonObject1.get("mongo_server_status").toString().trim();

                                if (!TextUtils.isEmpty(mongo_server_status)) {
                                    sessionManager.setSessionMongoStatus(mongo_server_status);
                                }

                                if (sessionManager != null && sessionManager.getSessionMongoStatus().equalsIgnoreCase("on")) {
                                    if (isChecked) {
                                        mFirebaseSortlistedClickTracking("sort", lisObj);
                                        shortlistClickInterface.onShortlistItemCheck(lisObj, true);
                                    } else {
                                        mFirebaseSortlistedClickTracking("unsort", lisObj);
                                        shortlistClickInterface.onShortlistItemCheck(lisObj, false);
                                    }
                                }
                            } else {
                                if (jsonObject.has("response_desc")) {
                                    String responseDesc = jsonObject.get("response_desc").toString().trim();
                                    showErrorDialog(responseDesc);
                                } else {
                                    showErrorDialog("Server is not responding.Please try again");
                                }
                            }
                        } catch (JSONException e) {
                            showErrorDialog("Invalid Response.Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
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
                Map<String, String> headers = new HashMap<>();
                headers.put("source", "api");
                headers.put("from", "hs_app");
                headers.put("Referer", "com.garvivik.homeseekerpropsearch");
                return headers;
            }
        };

        // Waits up to 10 seconds with one retry and Volley's default backoff, so a stalled status
        // check ends quickly instead of leaving the toggle unanswered.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        AppController.getmInstance(context).addToRequestQueue(strReq);
    }

    /**
     * Shows the message as a short toast, not a dialog, and skips it when the adapter has no
     * context.
     */
    public void showErrorDialog(String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
