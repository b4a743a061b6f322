/*
 * Connects the property filter screen's seventeen views to its activity: the app bar and toolbar,
 * the sell and rent radio buttons and their group, the city spinner, flex containers for property
 * type and bedroom choices, budget labels with a range seek bar, posted and updated date buttons,
 * a search field and a bottom button. Every lookup is required, so the layout in place when
 * binding runs must contain each id with the stated type. Unbind reverses the assignments in the
 * same order.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class DashFilterMyPropertyPosterActivity_ViewBinding implements Unbinder {
  private DashFilterMyPropertyPosterActivity target;

  public DashFilterMyPropertyPosterActivity_ViewBinding(
      DashFilterMyPropertyPosterActivity target) {
    // Delegates to the two-argument constructor with the window's decor view, which only holds the
    // layout once the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public DashFilterMyPropertyPosterActivity_ViewBinding(DashFilterMyPropertyPosterActivity target,
      View source) {
    this.target = target;

    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sell = Utils.findRequiredViewAsType(source, R.id.sell, "field 'sell'", RadioButton.class);
    target.rent = Utils.findRequiredViewAsType(source, R.id.rent, "field 'rent'", RadioButton.class);
    target.rg_purpose = Utils.findRequiredViewAsType(source, R.id.rg_purpose, "field 'rg_purpose'", RadioGroup.class);
    target.property_type_label = Utils.findRequiredViewAsType(source, R.id.property_type_label, "field 'property_type_label'", TextView.class);
    target.spinner_city_names = Utils.findRequiredViewAsType(source, R.id.spinner_city_names, "field 'spinner_city_names'", Spinner.class);
    target.wrapper_property_type = Utils.findRequiredViewAsType(source, R.id.wrapper_property_type, "field 'wrapper_property_type'", FlexboxLayout.class);
    target.bedroom_layout = Utils.findRequiredViewAsType(source, R.id.bedroom_layout, "field 'bedroom_layout'", LinearLayout.class);
    target.wrapper_bed_room = Utils.findRequiredViewAsType(source, R.id.wrapper_bed_room, "field 'wrapper_bed_room'", FlexboxLayout.class);
    target.min_budget = Utils.findRequiredViewAsType(source, R.id.min_budget, "field 'min_budget'", TextView.class);
    target.max_budget = Utils.findRequiredViewAsType(source, R.id.max_budget, "field 'max_budget'", TextView.class);
    // The range seek bar is the app's own widget class, so a layout entry of any other type under
    // this id makes the lookup fail.
    target.range_bar = Utils.findRequiredViewAsType(source, R.id.range_bar, "field 'range_bar'", CrystalRangeSeekbar.class);
    target.date_posted = Utils.findRequiredViewAsType(source, R.id.date_posted, "field 'date_posted'", Button.class);
    target.date_updated = Utils.findRequiredViewAsType(source, R.id.date_updated, "field 'date_updated'", Button.class);
    // The search field is typed as EditText, so a plain TextView under this id fails the type
    // check.
    target.search_id = Utils.findRequiredViewAsType(source, R.id.search_id, "field 'search_id'", EditText.class);
    target.bottom_sticky_button = Utils.findRequiredViewAsType(source, R.id.bottom_sticky_button, "field 'bottom_sticky_button'", Button.class);
  }

  @Override
  public void unbind() {
    DashFilterMyPropertyPosterActivity target = this.target;
    // Throws when unbind runs a second time, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not kept after
    // unbinding.
    target.app_bar_layout = null;
    target.toolbar = null;
    target.sell = null;
    target.rent = null;
    target.rg_purpose = null;
    target.property_type_label = null;
    target.spinner_city_names = null;
    target.wrapper_property_type = null;
    target.bedroom_layout = null;
    target.wrapper_bed_room = null;
    target.min_budget = null;
    target.max_budget = null;
    target.range_bar = null;
    target.date_posted = null;
    target.date_updated = null;
    target.search_id = null;
    target.bottom_sticky_button = null;
  }
}
