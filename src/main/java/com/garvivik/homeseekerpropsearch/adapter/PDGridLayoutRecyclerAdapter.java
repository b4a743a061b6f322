/*
 * Binds two parallel lists, labels and values at the same index, into a detail grid, cleaning up
 * each value's formatting before display. Rows labelled as an area get an arrow drawable and a
 * second figure from AreaUnitDao.convertAreaSqM; tapping one opens a bottom sheet of unit choices
 * that rewrites that row's text in the chosen unit. One BottomSheetDialog, created with the
 * adapter, is reused for every such tap. Item count follows the label list, so the value list must
 * be at least as long.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.activities.details.UnitDetailsActivity;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.utils.AreaUnitDao;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

import java.util.ArrayList;

import timber.log.Timber;

public class PDGridLayoutRecyclerAdapter extends RecyclerView.Adapter<PDGridLayoutRecyclerAdapter.GridLayoutViewHolder> {
    BasicValidations basicValidations = new BasicValidations();
    private Context mContext;
    private ArrayList<String> arrListLabel, arrListValue;
    private View view;
    /**
     * Created once in the constructor and reused; each open replaces its content view with a
     * freshly inflated sheet.
     */
    BottomSheetDialog bottomSheetDialog;
    View areaUnitTypeBottomSheetView;
    SessionManager sessionManager;
    int recyclerItemLayout;

    public PDGridLayoutRecyclerAdapter(Context mContext, int recyclerItemLayout, ArrayList<String> arrListLabel, ArrayList<String> arrListValue) {
        this.mContext = mContext;
        this.arrListLabel = arrListLabel;
        this.arrListValue = arrListValue;
        // Session from AppSession.getmInstance; the conversion in the bottom sheet runs only when
        // this is non-null.
        sessionManager = AppSession.getmInstance(mContext);
        this.recyclerItemLayout = recyclerItemLayout;
        bottomSheetDialog = new BottomSheetDialog(mContext);
    }

    @Override
    public GridLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new GridLayoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridLayoutViewHolder holder, int position) {
        final String details_label = arrListLabel.get(position);
        String detail_value = arrListValue.get(position);
        // Rows whose value fails sanatizeString are shown blank.
        if (basicValidations.sanatizeString(detail_value)) {
            Timber.d("raw_detail_value" + detail_value);
            char[] chf = detail_value.toCharArray();
            // Brackets are stripped only when the value both starts with [ and ends with ]; then
            // each comma-space is removed, so "[a, b]" becomes "ab", while "a [b] c" is left
            // unchanged.
            if (detail_value.contains("[") && detail_value.contains("]")) {
                char fc = chf[0];//get the first character
                char lc = chf[detail_value.length() - 1];//get the last character
                if (fc == '[' && lc == ']') {
                    detail_value = detail_value.substring(1, detail_value.length() - 1);
                    if (detail_value.indexOf(", ") != -1) {
                        detail_value = detail_value.replaceAll(", ", "");
                    }
                }
            }
            Timber.d("before_refactored_details_value: " + detail_value);

            String refactored_details_value = basicValidations.capitalizeFirstAlpha(detail_value);

            // replaceAll takes a regex, but these patterns have no special characters, so they act
            // as plain replacements; " Rk " matches only with a space on both sides, so "1 Rk
            // Flat" becomes "1 RK Flat" but a trailing "Rk" does not change.
            if (refactored_details_value.contains("Bhk")) {
                refactored_details_value = refactored_details_value.replaceAll("Bhk", "BHK");
            }
            if (refactored_details_value.contains(" Rk ")) {
                refactored_details_value = refactored_details_value.replaceAll(" Rk ", " RK ");
            }
            // Removes one trailing comma; the length check avoids calling substring on an empty
            // string.
            final int v_length = refactored_details_value.length();
            String verify = v_length > 0 ? refactored_details_value.substring(v_length - 1) : "";
            if (verify.equals(",")) {
                refactored_details_value = refactored_details_value.substring(0, refactored_details_value.length() - 1);
            }
            if (details_label.equalsIgnoreCase("availability")) {
                // Availability values lose their last two characters, after the comma trim above.
                refactored_details_value = refactored_details_value.substring(0, refactored_details_value.length() - 2);
            }
            Timber.d("refactored_details_value: " + refactored_details_value);
            String details_label_capital = basicValidations.capitalizeFirstAlpha(details_label);
            // Labels go through Html.fromHtml, so any markup in a label is rendered rather than
            // shown literally.
            holder.details_label.setText(Html.fromHtml(details_label_capital));

            // The four area labels are matched case-insensitively on the capitalized label; only
            // these rows become tappable.
            if (details_label_capital.equalsIgnoreCase("area") || details_label_capital.equalsIgnoreCase("built up area") || details_label_capital.equalsIgnoreCase("plot area") || details_label_capital.equalsIgnoreCase("carpet area")) {

                holder.details_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_blue, 0);
                holder.details_value.setClickable(true);
                holder.details_value.setFocusable(true);

                Timber.d("detail_value--------------%s", refactored_details_value);
                String sqm_value = AreaUnitDao.convertAreaSqM(refactored_details_value);
                Timber.d("sqm_value--------------%s", sqm_value);
                // The value is followed by a line break and the convertAreaSqM figure in small
                // grey text inside parentheses.
                String formated_html_value = refactored_details_value + "<br><font color=\"#9E9E9E\"><small>(" + sqm_value + ")</small></font></br>";
                holder.details_value.setText(Html.fromHtml(formated_html_value));

                // Copied to a final local because the variable above is reassigned, and an
                // anonymous class can only capture effectively final locals.
                final String final_detail_value = refactored_details_value;
                holder.details_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mContext != null) {
                            inflateAreaUnitTypeBottomSheet(mContext, final_detail_value, holder.details_value);
                        }
                    }
                });

            } else {
                // Non-area rows clear the arrow and clickability, since a recycled holder may last
                // have shown an area row.
                holder.details_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.details_value.setClickable(false);
                holder.details_value.setFocusable(false);
                holder.details_value.setText(Html.fromHtml(refactored_details_value));
            }
            if (details_label.equalsIgnoreCase("availability")) {
                holder.details_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens UnitDetailsActivity with the same fixed project_key, bedroom and
                        // property_type_id extras for every availability row.
                        Intent myIntent = new Intent(holder.details_label.getContext(), UnitDetailsActivity.class);
                        myIntent.putExtra("project_key", "9A634F40");
                        myIntent.putExtra("bedroom", "2");
                        myIntent.putExtra("property_type_id", "57");
                        holder.details_label.getContext().startActivity(myIntent);
                    }
                });
            }
        } else {
            // Clearing the drawable and clickability here keeps a reused holder from showing an
            // area row's arrow on an empty row.
            holder.details_label.setText("");
            holder.details_value.setText("");
            holder.details_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.details_value.setClickable(false);
            holder.details_value.setFocusable(false);
        }
    }

    @Override
    public int getItemCount() {
        // Count comes from the label list, so arrListValue.get at the same index must succeed for
        // every position.
        return arrListLabel.size();
    }


    public class GridLayoutViewHolder extends RecyclerView.ViewHolder {
        public TextView details_label;
        public TextView details_value;
        public LinearLayout layout_details_grid_view;

        public GridLayoutViewHolder(View v) {
            super(v);
            details_label = (TextView) v.findViewById(R.id.details_label);
            details_value = (TextView) v.findViewById(R.id.details_value);
            layout_details_grid_view = (LinearLayout) v.findViewById(R.id.layout_details_grid_view);
        }
    }

    /**
     * Rebuilds the sheet's content on every call, so the radio group starts fresh and any earlier
     * listener goes with the discarded view.
     */
    private void inflateAreaUnitTypeBottomSheet(Context context, final String final_detail_value, final TextView details_value) {
        Timber.d("inflate_area_unit_final_detail_value-----------------%s", final_detail_value);
        areaUnitTypeBottomSheetView = LayoutInflater.from(context).inflate(R.layout.frag_bottom_sheet_area_unit_type, null);
        bottomSheetDialog.setContentView(areaUnitTypeBottomSheetView);
        bottomSheetDialog.show();
        FlexRadioGroup areaUnitTypeRadioGroup = areaUnitTypeBottomSheetView.findViewById(R.id.area_unit_type_group);
        areaUnitTypeRadioGroup.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlexRadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // The handler acts only when the button for checkedId is checked.
                if (rb.isChecked()) {
                    String selectedUnitTitle = rb.getText().toString().toLowerCase();
                    if (sessionManager != null) {
                        String sqm_value = AreaUnitDao.convertAreaSqM(final_detail_value);
                        // The convertAreaSqM figure always comes from the original value; only the
                        // main figure is converted, to the unit named by the selected button's
                        // lowercased text.
                        String convertedAreaValue = AreaUnitDao.convertAreaUnit(final_detail_value, selectedUnitTitle);
                        String converted_sqm_html_value = convertedAreaValue + "<br><small>(" + sqm_value + ")</small></br>";
                        // This text lasts until the row is bound again, when onBindViewHolder
                        // writes the original value back.
                        details_value.setText(Html.fromHtml(converted_sqm_html_value));
                    }
                    // The sheet closes after any selection, whether or not the conversion ran.
                    bottomSheetDialog.cancel();
                }
            }
        });
    }
}
