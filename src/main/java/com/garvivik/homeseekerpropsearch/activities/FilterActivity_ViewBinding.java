/*
 * Looks up each view that FilterActivity's filter screen needs by its resource id and stores it in
 * a matching field of the activity, then clears those fields again on request. Binding happens
 * entirely in the constructor, so once an instance exists the activity's fields are filled;
 * unbind() is the only other entry point and undoes that work. The object's one piece of state is
 * the activity reference, which also works as a flag: non-null while the fields are bound, null
 * afterwards. Calls must go construct, then unbind once, because a second unbind throws.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

/**
 * Implements ButterKnife's Unbinder so the activity can keep this object and release its view
 * references through the shared unbind() call without knowing the concrete type.
 */
public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value means the bindings were already
   * released.
   */
  private FilterActivity target;

  /**
   * Searches the whole window by starting from the decor view, so the activity's content view must
   * already be set when this runs; otherwise the lookups in the other constructor find nothing and
   * throw.
   */
  public FilterActivity_ViewBinding(FilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through findRequiredViewAsType, which throws IllegalStateException when the
   * id is not found under source or the view is not of the requested class. A single missing or
   * retyped view in the layout therefore makes the whole constructor fail. The quoted field names
   * are used only in that error message.
   */
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    // Assigns straight into the activity's fields, so each of these fields must be reachable from
    // this package, and its declared type must accept the class passed here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sell = Utils.findRequiredViewAsType(source, R.id.sell, "field 'sell'", RadioButton.class);
    target.rent = Utils.findRequiredViewAsType(source, R.id.rent, "field 'rent'", RadioButton.class);
    target.rg_purpose = Utils.findRequiredViewAsType(source, R.id.rg_purpose, "field 'rg_purpose'", RadioGroup.class);
    target.spinner_city_names = Utils.findRequiredViewAsType(source, R.id.spinner_city_names, "field 'spinner_city_names'", Spinner.class);
    target.wrapper_add_more = Utils.findRequiredViewAsType(source, R.id.wrapper_add_more, "field 'wrapper_add_more'", FlexboxLayout.class);
    target.filter_add_more = Utils.findRequiredViewAsType(source, R.id.filter_add_more, "field 'filter_add_more'", TextView.class);
    target.filter_add_more_checkbox = Utils.findRequiredViewAsType(source, R.id.filter_add_more_checkbox, "field 'filter_add_more_checkbox'", CheckBox.class);
    target.projects_only_layout = Utils.findRequiredViewAsType(source, R.id.projects_only_layout, "field 'projects_only_layout'", LinearLayout.class);
    target.projects_only_switch = Utils.findRequiredViewAsType(source, R.id.projects_only_switch, "field 'projects_only_switch'", SwitchCompat.class);
    target.property_type_label = Utils.findRequiredViewAsType(source, R.id.property_type_label, "field 'property_type_label'", TextView.class);
    target.wrapper_property_type = Utils.findRequiredViewAsType(source, R.id.wrapper_property_type, "field 'wrapper_property_type'", FlexboxLayout.class);
    target.bedroom_layout = Utils.findRequiredViewAsType(source, R.id.bedroom_layout, "field 'bedroom_layout'", LinearLayout.class);
    target.wrapper_bed_room = Utils.findRequiredViewAsType(source, R.id.wrapper_bed_room, "field 'wrapper_bed_room'", FlexboxLayout.class);
    target.min_budget = Utils.findRequiredViewAsType(source, R.id.min_budget, "field 'min_budget'", TextView.class);
    target.max_budget = Utils.findRequiredViewAsType(source, R.id.max_budget, "field 'max_budget'", TextView.class);
    // The requested class must match the widget the layout declares for this id. Changing the
    // seekbar in XML without changing the class here fails when the screen binds, not at compile
    // time.
    target.range_bar = Utils.findRequiredViewAsType(source, R.id.range_bar, "field 'range_bar'", CrystalRangeSeekbar.class);
    target.availability_layout = Utils.findRequiredViewAsType(source, R.id.availability_layout, "field 'availability_layout'", LinearLayout.class);
    // Availability, possession, sale type, age of property, furnishing status and entrance facing
    // are requested as FlexRadioGroup. Property type, bedroom, bathroom, posted by, amenities and
    // add more use FlexboxLayout. The layout has to keep that split for the casts to succeed.
    target.wrapper_availability = Utils.findRequiredViewAsType(source, R.id.wrapper_availability, "field 'wrapper_availability'", FlexRadioGroup.class);
    target.spinner_area_min = Utils.findRequiredViewAsType(source, R.id.spinner_area_min, "field 'spinner_area_min'", Spinner.class);
    target.spinner_area_max = Utils.findRequiredViewAsType(source, R.id.spinner_area_max, "field 'spinner_area_max'", Spinner.class);
    target.possession_layout = Utils.findRequiredViewAsType(source, R.id.possession_layout, "field 'possession_layout'", LinearLayout.class);
    target.wrapper_possession = Utils.findRequiredViewAsType(source, R.id.wrapper_possession, "field 'wrapper_possession'", FlexRadioGroup.class);
    target.bathroom_layout = Utils.findRequiredViewAsType(source, R.id.bathroom_layout, "field 'bathroom_layout'", LinearLayout.class);
    target.wrapper_bathroom = Utils.findRequiredViewAsType(source, R.id.wrapper_bathroom, "field 'wrapper_bathroom'", FlexboxLayout.class);
    target.sale_type_layout = Utils.findRequiredViewAsType(source, R.id.sale_type_layout, "field 'sale_type_layout'", LinearLayout.class);
    target.wrapper_sale_type = Utils.findRequiredViewAsType(source, R.id.wrapper_sale_type, "field 'wrapper_sale_type'", FlexRadioGroup.class);
    target.age_of_property_layout = Utils.findRequiredViewAsType(source, R.id.age_of_property_layout, "field 'age_of_property_layout'", LinearLayout.class);
    target.wrapper_age_of_property = Utils.findRequiredViewAsType(source, R.id.wrapper_age_of_property, "field 'wrapper_age_of_property'", FlexRadioGroup.class);
    target.posted_by_layout = Utils.findRequiredViewAsType(source, R.id.posted_by_layout, "field 'posted_by_layout'", LinearLayout.class);
    target.wrapper_posted_by = Utils.findRequiredViewAsType(source, R.id.wrapper_posted_by, "field 'wrapper_posted_by'", FlexboxLayout.class);
    target.ameneties_layout = Utils.findRequiredViewAsType(source, R.id.ameneties_layout, "field 'ameneties_layout'", LinearLayout.class);
    target.wrapper_ameneties = Utils.findRequiredViewAsType(source, R.id.wrapper_ameneties, "field 'wrapper_ameneties'", FlexboxLayout.class);
    target.furnishing_layout = Utils.findRequiredViewAsType(source, R.id.furnishing_layout, "field 'furnishing_layout'", LinearLayout.class);
    target.wrapper_furnishing_status = Utils.findRequiredViewAsType(source, R.id.wrapper_furnishing_status, "field 'wrapper_furnishing_status'", FlexRadioGroup.class);
    target.entrance_facing_layout = Utils.findRequiredViewAsType(source, R.id.entrance_facing_layout, "field 'entrance_facing_layout'", LinearLayout.class);
    target.wrapper_entrance_facing = Utils.findRequiredViewAsType(source, R.id.wrapper_entrance_facing, "field 'wrapper_entrance_facing'", FlexRadioGroup.class);
    // The button and spin_kit are bound like the rest; nothing in this class attaches listeners or
    // changes visibility, so that behaviour has to be set up by the activity itself.
    target.bottom_sticky_button = Utils.findRequiredViewAsType(source, R.id.bottom_sticky_button, "field 'bottom_sticky_button'", Button.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
    target.filter_applied_budget = Utils.findRequiredViewAsType(source, R.id.filter_applied_budget, "field 'filter_applied_budget'", TextView.class);
    target.residential_alert = Utils.findRequiredViewAsType(source, R.id.residential_alert, "field 'residential_alert'", TextView.class);
    target.current_location_button = Utils.findRequiredViewAsType(source, R.id.current_location_button, "field 'current_location_button'", ImageView.class);
    target.filter_current_location_checkbox = Utils.findRequiredViewAsType(source, R.id.filter_current_location_checkbox, "field 'filter_current_location_checkbox'", CheckBox.class);
    target.locality_alert = Utils.findRequiredViewAsType(source, R.id.locality_alert, "field 'locality_alert'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.current_location_wrapper = Utils.findRequiredViewAsType(source, R.id.current_location_wrapper, "field 'current_location_wrapper'", FrameLayout.class);
    target.select_city_card = Utils.findRequiredViewAsType(source, R.id.select_city_card, "field 'select_city_card'", LinearLayout.class);
    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    // Each lookup is independent of the others, so their order does not change which views end up
    // in which fields. A failure does, however, stop at the first missing view, and the later
    // fields stay unset.
    target.rg_parent_purpose = Utils.findRequiredViewAsType(source, R.id.rg_parent_purpose, "field 'rg_parent_purpose'", RadioGroup.class);
    target.residential = Utils.findRequiredViewAsType(source, R.id.residential, "field 'residential'", RadioButton.class);
    target.commercial = Utils.findRequiredViewAsType(source, R.id.commercial, "field 'commercial'", RadioButton.class);
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", RadioButton.class);
    target.lease = Utils.findRequiredViewAsType(source, R.id.lease, "field 'lease'", RadioButton.class);
    // Last lookup. When adding a field, add a lookup above and a matching null assignment in
    // unbind(), so the two lists stay in step.
    target.filter_area_label = Utils.findRequiredViewAsType(source, R.id.filter_area_label, "field 'filter_area_label'", TextView.class);
  }

  /**
   * Drops the activity's references to the bound views, so the activity stops holding them once
   * this returns.
   */
  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, which
    // exposes a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binder as spent, while the local copy keeps the
    // activity available for the assignments below.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. A field bound above but
    // left out here would keep its view referenced after unbind.
    target.toolbar = null;
    target.sell = null;
    target.rent = null;
    target.rg_purpose = null;
    target.spinner_city_names = null;
    target.wrapper_add_more = null;
    target.filter_add_more = null;
    target.filter_add_more_checkbox = null;
    target.projects_only_layout = null;
    target.projects_only_switch = null;
    target.property_type_label = null;
    target.wrapper_property_type = null;
    target.bedroom_layout = null;
    target.wrapper_bed_room = null;
    target.min_budget = null;
    target.max_budget = null;
    target.range_bar = null;
    target.availability_layout = null;
    target.wrapper_availability = null;
    target.spinner_area_min = null;
    target.spinner_area_max = null;
    target.possession_layout = null;
    target.wrapper_possession = null;
    target.bathroom_layout = null;
    target.wrapper_bathroom = null;
    target.sale_type_layout = null;
    target.wrapper_sale_type = null;
    target.age_of_property_layout = null;
    target.wrapper_age_of_property = null;
    target.posted_by_layout = null;
    target.wrapper_posted_by = null;
    target.ameneties_layout = null;
    target.wrapper_ameneties = null;
    target.furnishing_layout = null;
    target.wrapper_furnishing_status = null;
    target.entrance_facing_layout = null;
    target.wrapper_entrance_facing = null;
    target.bottom_sticky_button = null;
    target.spin_kit = null;
    target.filter_applied_budget = null;
    target.residential_alert = null;
    target.current_location_button = null;
    target.filter_current_location_checkbox = null;
    target.locality_alert = null;
    target.swipeToRefresh = null;
    target.current_location_wrapper = null;
    target.select_city_card = null;
    target.city_name = null;
    target.rg_parent_purpose = null;
    target.residential = null;
    target.commercial = null;
    target.pg = null;
    target.lease = null;
    target.filter_area_label = null;
  }
}
