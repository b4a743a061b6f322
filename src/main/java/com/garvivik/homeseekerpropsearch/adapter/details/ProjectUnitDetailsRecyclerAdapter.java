/*
 * Binds a list of project unit JSON objects into recycler rows, each showing a unit image with
 * optional 2D and 3D variants chosen by radio buttons, a display name, a built-up area line and a
 * price. onBindViewHolder reads the row's JSON, decides which image variant Glide loads first,
 * wires the radio group and image tap listeners, then fills the text views. The fields twoD,
 * threeD, imageType and the two clickable flags belong to the adapter, not to a row, and each bind
 * rewrites them, so the listeners work from final copies of the row's values. Image taps go out
 * through ProjUnitImageClickInterface together with the row's JSON object.
 */
package com.garvivik.homeseekerpropsearch.adapter.details;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.AreaUnitDropdownSelectInterface;
import com.garvivik.homeseekerpropsearch.core.ProjUnitImageClickInterface;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.utils.AreaUnitDao;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUnitDetailsRecyclerAdapter extends RecyclerView.Adapter<ProjectUnitDetailsRecyclerAdapter.ProjectUnitDetailsRecyclerViewHolder> implements AreaUnitDropdownSelectInterface {

    private Context mContext;
    private List<JSONObject> unitDetailsList;
    int recyclerItemLayout;
    /**
     * getSymbol() with no argument uses the device's default locale, so the text placed before
     * each price can differ between devices.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    /**
     * twoD and threeD hold the image values of whichever row was bound last; each bind resets them
     * before reading its own JSON.
     */
    String twoD = null;
    String threeD = null;
    BasicValidations basicValidations = new BasicValidations();
    String imageType = "twoD";
    /**
     * These flags are recomputed on each bind and on each radio change, and they are combined into
     * a per-row value before any tap listener uses them.
     */
    boolean isTwoDClickable = false;
    boolean isThreeDClickable = false;
    String unitName;
    ProjUnitImageClickInterface projUnitImageClickInterface;
    String parentPropertyType;
    SessionManager sessionManager;
    /**
     * Defaults to empty so the studio relabelling in onBindViewHolder never applies unless the
     * seven-argument constructor supplies a key.
     */
    String propertyTypeKey = "";

    /**
     * Without parentPropertyType the name line shows only the property type name, and without a
     * click callback image taps do nothing.
     */
    public ProjectUnitDetailsRecyclerAdapter(Context mContext, String unitName, List<JSONObject> unitDetailsList, int recyclerItemLayout) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.unitDetailsList = unitDetailsList;
        this.unitName = unitName;
    }

    public ProjectUnitDetailsRecyclerAdapter(Context mContext, String unitName, List<JSONObject> unitDetailsList, int recyclerItemLayout,
                                             ProjUnitImageClickInterface projUnitImageClickInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.unitDetailsList = unitDetailsList;
        this.unitName = unitName;
        this.projUnitImageClickInterface = projUnitImageClickInterface;
    }

    public ProjectUnitDetailsRecyclerAdapter(Context mContext, String unitName, List<JSONObject> unitDetailsList, int recyclerItemLayout,
                                             String parentPropertyType, ProjUnitImageClickInterface projUnitImageClickInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.unitDetailsList = unitDetailsList;
        this.unitName = unitName;
        this.parentPropertyType = parentPropertyType;
        this.projUnitImageClickInterface = projUnitImageClickInterface;
    }

    public ProjectUnitDetailsRecyclerAdapter(Context mContext, String unitName, List<JSONObject> unitDetailsList, int recyclerItemLayout,
                                             String parentPropertyType, String propertyTypeKey, ProjUnitImageClickInterface projUnitImageClickInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.unitDetailsList = unitDetailsList;
        this.unitName = unitName;
        this.parentPropertyType = parentPropertyType;
        this.projUnitImageClickInterface = projUnitImageClickInterface;
        this.propertyTypeKey = propertyTypeKey;
        // Only this constructor sets the session. With the other constructors the area line shows
        // the raw value, unconverted, whenever it passes validation.
        this.sessionManager = AppSession.getmInstance(mContext);
    }

    @NonNull
    @Override
    public ProjectUnitDetailsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new ProjectUnitDetailsRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectUnitDetailsRecyclerViewHolder holder, int position) {

            JSONObject jsonObject = unitDetailsList.get(position);
            try {

                // JSONObject.get throws JSONException when a key is missing, so these four keys
                // are required; a missing one skips the rest of the bind and leaves the recycled
                // views showing the previous row.
                String propertyTypeName = jsonObject.get("propertyTypeName").toString().trim();
                String priceOnRequest = jsonObject.get("priceOnReq").toString().trim();
                String price = jsonObject.get("price").toString().trim();
                String builtUpArea = jsonObject.get("builtUpArea").toString().trim();
                String builtUpAreaConverted = builtUpArea;
                // The target unit comes from the session's detail-page selection and is read again
                // on every bind, so rows pick up a new unit only when they are rebound.
                if(sessionManager != null){
                    builtUpAreaConverted = AreaUnitDao.convertAreaUnit(builtUpArea, sessionManager.getSessionAreaUnitTypeSelectedDetailPage());
                }

                // Reset first so a row without "2D" or "3D" keys does not inherit the previous
                // row's image values.
                twoD = null;
                threeD = null;
                // Removed before the setChecked calls below; otherwise checking a radio would fire
                // the listener left from the row this holder last showed and load that row's
                // image.
                holder.unit_sub_type_radio_group.setOnCheckedChangeListener(null);
                if(jsonObject.has("2D")) {
                    twoD = jsonObject.get("2D").toString().trim();
                }
                if(jsonObject.has("3D")){
                    threeD = jsonObject.get("3D").toString().trim();
                }

                if(basicValidations.sanatizeString(twoD)){
                    holder.radio_2d.setVisibility(View.VISIBLE);
                    holder.radio_2d.setChecked(true);
                    imageType = "twoD";
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.property_default_bg_no_text) // for initial place holder
                            .error(R.drawable.property_default_bg_no_text); // when some error occurred
                    if(mContext != null){
                        if(twoD.toLowerCase().contains("default-image")){
                            isTwoDClickable = false;
                            Glide.with(mContext).load(R.drawable.property_default_bg_no_text).apply(options).into(holder.image);
                        }else {
                            isTwoDClickable = true;
                            Glide.with(mContext).load(twoD).apply(options).into(holder.image);
                        }
                    }
                } else {
                    isTwoDClickable = false;
                    holder.radio_2d.setVisibility(View.GONE);
                }
                // When both variants pass, this block runs after the 2D one: checking radio_3d
                // unchecks radio_2d in the group, and the later Glide request into the same
                // ImageView replaces the 2D load, so the row opens on 3D.
                if(basicValidations.sanatizeString(threeD)){
                    holder.radio_3d.setChecked(true);
                    holder.radio_3d.setVisibility(View.VISIBLE);
                    imageType = "threeD";
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.property_default_bg_no_text) // for initial place holder
                            .error(R.drawable.property_default_bg_no_text); // when some error occurred
                    if(mContext != null){
                        if(threeD.toLowerCase().contains("default-image")) {
                            Glide.with(mContext).load(R.drawable.property_default_bg_no_text).apply(options).into(holder.image);
                            isThreeDClickable = false;
                        }else {
                            Glide.with(mContext).load(threeD).apply(options).into(holder.image);
                            isThreeDClickable = true;
                        }
                    }
                } else {
                    isThreeDClickable = false;
                    holder.radio_3d.setVisibility(View.GONE);
                    // Neither variant passed, so the image shows the plain placeholder and both
                    // radios are hidden.
                    if(!basicValidations.sanatizeString(twoD) && mContext != null) {
                        Glide.with(mContext).load(R.drawable.property_default_bg_no_text).into(holder.image);
                    }
                }
                // Final copies capture this row's values, since the adapter fields change whenever
                // another row binds.
                final String rowTwoD = twoD;
                final String rowThreeD = threeD;
                // For example, a real 2D URL with a 3D value containing "default-image" gives
                // true, so taps are forwarded even while the 3D placeholder is showing.
                final boolean rowClickable = isTwoDClickable || isThreeDClickable;

                holder.unit_sub_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Integer placeholder = R.drawable.property_default_bg_no_text;
                        // A hidden radio cannot be checked by the user, so the chosen variant's
                        // value passed validation when the row was bound.
                        if(checkedId == R.id.radio_2d){
                            imageType = "twoD";
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.property_default_bg_no_text) // for initial place holder
                                    .error(R.drawable.property_default_bg_no_text); // when some error occurred
                            if(mContext != null) {
                                if(rowTwoD.toLowerCase().contains("default-image")){
                                    isTwoDClickable = false;
                                    Glide.with(mContext).load(placeholder).apply(options).into(holder.image);
                                }else {
                                    isTwoDClickable = true;
                                    Glide.with(mContext).load(rowTwoD).apply(options).into(holder.image);
                                }
                            }
                        } else if(checkedId == R.id.radio_3d){
                            imageType = "threeD";
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.property_default_bg_no_text) // for initial place holder
                                    .error(R.drawable.property_default_bg_no_text); // when some error occurred
                            if(mContext != null) {
                                if(rowThreeD.toLowerCase().contains("default-image")) {
                                    Glide.with(mContext).load(placeholder).apply(options).into(holder.image);
                                    isThreeDClickable = false;
                                }else {
                                    Glide.with(mContext).load(rowThreeD).apply(options).into(holder.image);
                                    isThreeDClickable = true;
                                }
                            }
                        }
                    }
                });

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap is forwarded only when at least one variant is a real image.
                        // The checked radio tells the receiver which variant is showing.
                        if(rowClickable && projUnitImageClickInterface != null) {
                            projUnitImageClickInterface.onProjUnitImageClick(jsonObject, holder.radio_2d.isChecked() ? "twoD" : "threeD");
                        }
                    }
                });

                String projUnitName = "";
                // Example: a residential parent with unitName "2-BHK" becomes "2 BHK" followed by
                // a space and the capitalised property type name; a "plot" unit shows the property
                // type name alone.
                if(basicValidations.sanatizeString(parentPropertyType) && parentPropertyType.equalsIgnoreCase("residential")) {
                    if(unitName.equalsIgnoreCase("plot")) {
                        projUnitName = basicValidations.capitalizeFirstAlpha(propertyTypeName);
                    }
                    else {
                        if(unitName.toLowerCase().contains("-")) {
                            projUnitName = unitName.replace("-", " ");
                        }else {
                            projUnitName = unitName;
                        }

                        projUnitName = projUnitName + " " + basicValidations.capitalizeFirstAlpha(propertyTypeName);
                    }
                    // Example: with a key containing "studio", "1 BHK Apartment" is shown as "1 RK
                    // Apartment"; the replacement is case-sensitive.
                    String studioStr = propertyTypeKey.toLowerCase().contains("studio") ? projUnitName.replaceAll("BHK", "RK") : projUnitName;
                    holder.name.setText(studioStr);
                }else {
                    holder.name.setText(basicValidations.capitalizeFirstAlpha(propertyTypeName));
                }
                if(basicValidations.sanatizeString(builtUpArea)) {
                    holder.build_area.setVisibility(View.VISIBLE);
                    // projUnitName is reused here to hold the HTML, and only the converted area
                    // value sits inside the bold tags.
                    projUnitName = "Buildup Area: " + "<b>" + basicValidations.capitalizeFirstAlpha(builtUpAreaConverted) + "</b>";
                    holder.build_area.setText(Html.fromHtml(projUnitName));
                } else {
                    holder.build_area.setVisibility(View.GONE);
                }
                // Only the value "no", in any case, shows the rupee symbol and price; any other
                // value, including an empty one, shows "Price on request".
                if (priceOnRequest.equalsIgnoreCase("no")) {
                    holder.price.setText(rupeeSymbol + " " + price);
                } else {
                    holder.price.setText("Price on request");
                }
            } catch (JSONException e) {
                // The exception is only printed; views updated before the failing key keep their
                // new values, while the rest keep the recycled row's content.
                e.printStackTrace();
            }
    }
    @Override
    public int getItemCount() {
        // The list is the one passed to the constructor, held by reference, so changes to it
        // appear only after the adapter is notified.
        return unitDetailsList.size();
    }

    public class ProjectUnitDetailsRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView name, build_area, price;
        public RadioGroup unit_sub_type_radio_group;
        public RadioButton radio_2d, radio_3d;
        public ImageView image;
        public LinearLayout recycler_item_unit_details;

        /**
         * Views are looked up once per holder and reused on every bind of that holder.
         */
        public ProjectUnitDetailsRecyclerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            unit_sub_type_radio_group = (RadioGroup) view.findViewById(R.id.unit_sub_type_radio_group);
            radio_2d =  (RadioButton) view.findViewById(R.id.radio_2d);
            radio_3d = (RadioButton) view.findViewById(R.id.radio_3d);
            name = (TextView) view.findViewById(R.id.name);
            build_area = (TextView) view.findViewById(R.id.build_area);
            price = (TextView) view.findViewById(R.id.price);
            recycler_item_unit_details = (LinearLayout) view.findViewById(R.id.recycler_item_unit_details);
        }
    }

    @Override
    public void onAreaUnitDropdownSelect(String areaUnit) {
        // Only logs the selection; the displayed areas use the session unit read at bind time, so
        // nothing on screen changes until rows are rebound.
        Log.d("Area Unit type selected", areaUnit);
    }
}
