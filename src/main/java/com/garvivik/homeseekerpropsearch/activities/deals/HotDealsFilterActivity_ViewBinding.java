/*
 * Wires the view fields of HotDealsFilterActivity to the widgets in its layout, and clears them
 * again. The constructor looks up each widget by its resource id under a root view and stores it
 * straight into the activity's field. unbind later sets those same fields back to null. The
 * activity's view fields are therefore only usable between the constructor and unbind.
 */
package com.garvivik.homeseekerpropsearch.activities.deals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

public class HotDealsFilterActivity_ViewBinding implements Unbinder {
  private HotDealsFilterActivity target;

  /**
   * Uses the window's decor view as the root, so every lookup searches the activity's whole view
   * tree, app bar included.
   */
  public HotDealsFilterActivity_ViewBinding(HotDealsFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotDealsFilterActivity_ViewBinding(HotDealsFilterActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent under source or the view is
    // not of the given class. The quoted text names the field in that error, so one missing widget
    // stops the whole binding rather than leaving a null field behind.
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.property_type_label = Utils.findRequiredViewAsType(source, R.id.property_type_label, "field 'property_type_label'", TextView.class);
    target.spinner_city_names = Utils.findRequiredViewAsType(source, R.id.spinner_city_names, "field 'spinner_city_names'", Spinner.class);
    target.spinner_possession = Utils.findRequiredViewAsType(source, R.id.spinner_possession, "field 'spinner_possession'", Spinner.class);
    target.wrapper_property_type = Utils.findRequiredViewAsType(source, R.id.wrapper_property_type, "field 'wrapper_property_type'", FlexboxLayout.class);
    target.min_budget = Utils.findRequiredViewAsType(source, R.id.min_budget, "field 'min_budget'", TextView.class);
    target.max_budget = Utils.findRequiredViewAsType(source, R.id.max_budget, "field 'max_budget'", TextView.class);
    target.range_bar = Utils.findRequiredViewAsType(source, R.id.range_bar, "field 'range_bar'", CrystalRangeSeekbar.class);
    target.possession_layout = Utils.findRequiredViewAsType(source, R.id.possession_layout, "field 'possession_layout'", LinearLayout.class);
    target.wrapper_possession = Utils.findRequiredViewAsType(source, R.id.wrapper_possession, "field 'wrapper_possession'", FlexRadioGroup.class);
    target.bottom_sticky_button = Utils.findRequiredViewAsType(source, R.id.bottom_sticky_button, "field 'bottom_sticky_button'", Button.class);
    target.filter_add_more = Utils.findRequiredViewAsType(source, R.id.filter_add_more, "field 'filter_add_more'", TextView.class);
    target.wrapper_add_more = Utils.findRequiredViewAsType(source, R.id.wrapper_add_more, "field 'wrapper_add_more'", FlexboxLayout.class);
    target.location_main_wrapper = Utils.findRequiredViewAsType(source, R.id.location_main_wrapper, "field 'location_main_wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HotDealsFilterActivity target = this.target;
    // unbind may run only once per binding: the first call clears target, so any second call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the activity from holding on to its old view tree after
    // unbind.
    target.app_bar_layout = null;
    target.toolbar = null;
    target.property_type_label = null;
    target.spinner_city_names = null;
    target.spinner_possession = null;
    target.wrapper_property_type = null;
    target.min_budget = null;
    target.max_budget = null;
    target.range_bar = null;
    target.possession_layout = null;
    target.wrapper_possession = null;
    target.bottom_sticky_button = null;
    target.filter_add_more = null;
    target.wrapper_add_more = null;
    target.location_main_wrapper = null;
  }
}
