/*
 * Attaches the views of the requirement screen's layout to the fields of an
 * InitialUserRequirementActivity, and later detaches them. The constructors look up each view by
 * resource id in a root view, check its type and store it on the activity. unbind sets every one
 * of those fields back to null. The only state is the target reference, which unbind also clears,
 * so a second unbind call throws instead of running again.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

public class InitialUserRequirementActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields receive the views; unbind sets this to null and uses that null to
   * detect a repeated call.
   */
  private InitialUserRequirementActivity target;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole window; the activity's
   * content view must already be set, or the required lookups fail.
   */
  public InitialUserRequirementActivity_ViewBinding(InitialUserRequirementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the same fields can be bound from a tree other than the activity
   * window.
   */
  public InitialUserRequirementActivity_ViewBinding(InitialUserRequirementActivity target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent from source or the view
    // is not of the given class; the quoted text names the field in that error.
    target.filter_radio_residential = Utils.findRequiredViewAsType(source, R.id.filter_radio_residential, "field 'filter_radio_residential'", RadioButton.class);
    target.filter_radio_commercial = Utils.findRequiredViewAsType(source, R.id.filter_radio_commercial, "field 'filter_radio_commercial'", RadioButton.class);
    target.filter_radio_buy = Utils.findRequiredViewAsType(source, R.id.filter_radio_buy, "field 'filter_radio_buy'", RadioButton.class);
    target.filter_radio_rent = Utils.findRequiredViewAsType(source, R.id.filter_radio_rent, "field 'filter_radio_rent'", RadioButton.class);
    target.filter_radio_lease = Utils.findRequiredViewAsType(source, R.id.filter_radio_lease, "field 'filter_radio_lease'", RadioButton.class);
    target.filter_radio_pyp = Utils.findRequiredViewAsType(source, R.id.filter_radio_pyp, "field 'filter_radio_pyp'", RadioButton.class);
    // The purpose group and the parent property type group below are bound separately from the
    // individual radio buttons inside them.
    target.filter_radio_purpose = Utils.findRequiredViewAsType(source, R.id.filter_radio_purpose, "field 'filter_radio_purpose'", RadioGroup.class);
    target.filter_radio_parent_prop_type = Utils.findRequiredViewAsType(source, R.id.filter_radio_parent_prop_type, "field 'filter_radio_parent_prop_type'", RadioGroup.class);
    target.min_budget = Utils.findRequiredViewAsType(source, R.id.min_budget, "field 'min_budget'", TextView.class);
    target.max_budget = Utils.findRequiredViewAsType(source, R.id.max_budget, "field 'max_budget'", TextView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
    target.bottom_sticky_button = Utils.findRequiredViewAsType(source, R.id.bottom_sticky_button, "field 'bottom_sticky_button'", Button.class);
    target.range_bar = Utils.findRequiredViewAsType(source, R.id.range_bar, "field 'range_bar'", CrystalRangeSeekbar.class);
    // The city choices sit in a FlexRadioGroup rather than a plain RadioGroup, so this field is
    // bound with that class.
    target.filter_city_wrapper = Utils.findRequiredViewAsType(source, R.id.filter_city_wrapper, "field 'filter_city_wrapper'", FlexRadioGroup.class);
    target.select_city_card = Utils.findRequiredViewAsType(source, R.id.select_city_card, "field 'select_city_card'", LinearLayout.class);
    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    target.city_select_error = Utils.findRequiredViewAsType(source, R.id.city_select_error, "field 'city_select_error'", TextView.class);
    target.frame_layout_search_submit = Utils.findRequiredViewAsType(source, R.id.frame_layout_search_submit, "field 'frame_layout_search_submit'", FrameLayout.class);
    target.goto_pyp = Utils.findRequiredViewAsType(source, R.id.goto_pyp, "field 'goto_pyp'", Button.class);
    target.layout_parent_type = Utils.findRequiredViewAsType(source, R.id.layout_parent_type, "field 'layout_parent_type'", LinearLayout.class);
    target.layout_price_range = Utils.findRequiredViewAsType(source, R.id.layout_price_range, "field 'layout_price_range'", LinearLayout.class);
    // Both overlay containers are CardViews, while the layouts they sit next to are LinearLayouts.
    target.layout_overlay_parent_type = Utils.findRequiredViewAsType(source, R.id.layout_overlay_parent_type, "field 'layout_overlay_parent_type'", CardView.class);
    target.layout_overlay_price_range = Utils.findRequiredViewAsType(source, R.id.layout_overlay_price_range, "field 'layout_overlay_price_range'", CardView.class);
  }

  @Override
  public void unbind() {
    InitialUserRequirementActivity target = this.target;
    // Guards against a second unbind on an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that even if a field reset fails, a later unbind still hits the
    // guard rather than running again.
    this.target = null;

    // Dropping each reference lets the activity release its view tree; code that reads these
    // fields after unbind sees null.
    target.filter_radio_residential = null;
    target.filter_radio_commercial = null;
    target.filter_radio_buy = null;
    target.filter_radio_rent = null;
    target.filter_radio_lease = null;
    target.filter_radio_pyp = null;
    target.filter_radio_purpose = null;
    target.filter_radio_parent_prop_type = null;
    target.min_budget = null;
    target.max_budget = null;
    target.spin_kit = null;
    target.bottom_sticky_button = null;
    target.range_bar = null;
    target.filter_city_wrapper = null;
    target.select_city_card = null;
    target.city_name = null;
    target.city_select_error = null;
    target.frame_layout_search_submit = null;
    target.goto_pyp = null;
    target.layout_parent_type = null;
    target.layout_price_range = null;
    target.layout_overlay_parent_type = null;
    target.layout_overlay_price_range = null;
  }
}
