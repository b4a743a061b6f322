/*
 * Binds the requirement form's views into the fragment from its inflated root: the purpose and
 * category radio groups with their buttons, the city spinner and card, the property-type and
 * bedroom wrappers, the add-more controls, and the budget range bar with its min and max labels.
 * unbind nulls all of them again. Each lookup throws if the id is missing or the view is not of
 * the named class, so every id here must stay in the fragment's layout, including views the screen
 * may hide.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

public class PropertyRequirementFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it both as the object to clear
     * and as the already-cleared flag.
     */
    private PropertyRequirementFragment target;

    @UiThread
    public PropertyRequirementFragment_ViewBinding(PropertyRequirementFragment target, View source) {
        this.target = target;

        target.pyr_btn_continue = Utils.findRequiredViewAsType(source, R.id.pyr_btn_continue, "field 'pyr_btn_continue'", Button.class);
        target.locality_label = Utils.findRequiredViewAsType(source, R.id.locality_label, "field 'locality_label'", TextView.class);
        target.bedroom_label = Utils.findRequiredViewAsType(source, R.id.bedroom_label, "field 'bedroom_label'", TextView.class);
        // The buttons and their group are bound as separate fields, so code can read a button's
        // checked state directly or ask the group for its checked id.
        target.sell = Utils.findRequiredViewAsType(source, R.id.sell, "field 'sell'", RadioButton.class);
        target.rent = Utils.findRequiredViewAsType(source, R.id.rent, "field 'rent'", RadioButton.class);
        target.rg_purpose = Utils.findRequiredViewAsType(source, R.id.rg_purpose, "field 'rg_purpose'", RadioGroup.class);
        // Only the view reference is set; no adapter or listener is attached here.
        target.spinner_city_names = Utils.findRequiredViewAsType(source, R.id.spinner_city_names, "field 'spinner_city_names'", Spinner.class);
        target.wrapper_add_more = Utils.findRequiredViewAsType(source, R.id.wrapper_add_more, "field 'wrapper_add_more'", FlexboxLayout.class);
        target.filter_add_more = Utils.findRequiredViewAsType(source, R.id.filter_add_more, "field 'filter_add_more'", TextView.class);
        target.filter_add_more_checkbox = Utils.findRequiredViewAsType(source, R.id.filter_add_more_checkbox, "field 'filter_add_more_checkbox'", CheckBox.class);
        target.property_type_label = Utils.findRequiredViewAsType(source, R.id.property_type_label, "field 'property_type_label'", TextView.class);
        // Typed as FlexRadioGroup from the flextools library, so the layout must declare that
        // class rather than a plain RadioGroup or FlexboxLayout, or the type check fails.
        target.wrapper_property_type = Utils.findRequiredViewAsType(source, R.id.wrapper_property_type, "field 'wrapper_property_type'", FlexRadioGroup.class);
        target.bedroom_layout = Utils.findRequiredViewAsType(source, R.id.bedroom_layout, "field 'bedroom_layout'", LinearLayout.class);
        target.wrapper_bed_room = Utils.findRequiredViewAsType(source, R.id.wrapper_bed_room, "field 'wrapper_bed_room'", FlexboxLayout.class);
        target.min_budget = Utils.findRequiredViewAsType(source, R.id.min_budget, "field 'min_budget'", TextView.class);
        target.max_budget = Utils.findRequiredViewAsType(source, R.id.max_budget, "field 'max_budget'", TextView.class);
        // The range bar's type is the app's own CrystalRangeSeekbar widget, so a stock seek bar at
        // this id would fail the type check.
        target.range_bar = Utils.findRequiredViewAsType(source, R.id.range_bar, "field 'range_bar'", CrystalRangeSeekbar.class);
        target.select_city_card = Utils.findRequiredViewAsType(source, R.id.select_city_card, "field 'select_city_card'", LinearLayout.class);
        target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);

        // Bound along with four radio buttons; which group holds each button is decided by the
        // layout, not here.
        target.rg_parent_purpose = Utils.findRequiredViewAsType(source, R.id.rg_parent_purpose, "field 'rg_parent_purpose'", RadioGroup.class);
        target.residential = Utils.findRequiredViewAsType(source, R.id.residential, "field 'residential'", RadioButton.class);
        target.commercial = Utils.findRequiredViewAsType(source, R.id.commercial, "field 'commercial'", RadioButton.class);
        target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", RadioButton.class);
        target.lease = Utils.findRequiredViewAsType(source, R.id.lease, "field 'lease'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PropertyRequirementFragment target = this.target;
        // A repeat call throws rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment holds no reference to the old view tree, so that
        // tree can be released while the fragment object lives on.
        target.pyr_btn_continue = null;
        target.locality_label = null;
        target.bedroom_label = null;
        target.sell = null;
        target.rent = null;
        target.rg_purpose = null;
        target.spinner_city_names = null;
        target.wrapper_add_more = null;
        target.filter_add_more = null;
        target.filter_add_more_checkbox = null;
        target.property_type_label = null;
        target.wrapper_property_type = null;
        target.bedroom_layout = null;
        target.wrapper_bed_room = null;
        target.min_budget = null;
        target.max_budget = null;
        target.range_bar = null;
        target.select_city_card = null;
        target.city_name = null;

        // These are the same fields the constructor sets; a field added there needs a matching
        // null here, or it keeps the old view.
        target.rg_parent_purpose = null;
        target.residential = null;
        target.commercial = null;
        target.pg = null;
        target.lease = null;
    }
}
