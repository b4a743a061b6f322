/*
 * Butter Knife binding for RequestSiteVisitActivity. It covers the same contact-form views as the
 * contact builder binding, plus a date label, a time spinner and a time error text for the
 * site-visit slot. The constructor resolves every view from the root at once and writes it into
 * the activity's field, so the layout must already be in place. unbind drops the stored activity
 * and then nulls every bound field, so a binding can be released only once.
 */
package com.garvivik.homeseekerpropsearch.activities.contact;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garvivik.homeseekerpropsearch.R;

/**
 * Non-null only while bound; unbind uses null here to detect a repeated call.
 */
public class RequestSiteVisitActivity_ViewBinding implements Unbinder {
  private RequestSiteVisitActivity target;

  /**
   * Uses the window's decor view as the root, which holds the layout set with setContentView.
   */
  public RequestSiteVisitActivity_ViewBinding(RequestSiteVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the lookups can run against a view tree other than the activity
   * window.
   */
  public RequestSiteVisitActivity_ViewBinding(RequestSiteVisitActivity target, View source) {
    this.target = target;

    // A lookup throws an IllegalStateException naming the field if the id is missing or the view's
    // type differs, so binding fails immediately rather than leaving a field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.share_details = Utils.findRequiredViewAsType(source, R.id.share_details, "field 'share_details'", CheckBox.class);
    target.spinner_property_type = Utils.findRequiredViewAsType(source, R.id.spinner_property_type, "field 'spinner_property_type'", Spinner.class);
    target.wrapper_bed_room = Utils.findRequiredViewAsType(source, R.id.wrapper_bed_room, "field 'wrapper_bed_room'", FlexboxLayout.class);
    target.submit_bottom = Utils.findRequiredViewAsType(source, R.id.submit_bottom, "field 'submit_bottom'", Button.class);
    target.basic_info_wrapper = Utils.findRequiredViewAsType(source, R.id.basic_info_wrapper, "field 'basic_info_wrapper'", LinearLayout.class);
    // The stub is bound as a ViewStub; the form it inflates is not resolved here.
    target.seeker_form_stub = Utils.findRequiredViewAsType(source, R.id.seeker_form_stub, "field 'seeker_form_stub'", ViewStub.class);
    target.bedroom_error = Utils.findRequiredViewAsType(source, R.id.bedroom_error, "field 'bedroom_error'", TextView.class);
    // time_error, select_date and spinner_select_time are the site-visit views this binding adds
    // to the shared contact form set.
    target.time_error = Utils.findRequiredViewAsType(source, R.id.time_error, "field 'time_error'", TextView.class);
    target.wrapper_project_fields = Utils.findRequiredViewAsType(source, R.id.wrapper_project_fields, "field 'wrapper_project_fields'", LinearLayout.class);
    target.site_visit_date_time_wrapper = Utils.findRequiredViewAsType(source, R.id.site_visit_date_time_wrapper, "field 'site_visit_date_time_wrapper'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.select_date = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'select_date'", TextView.class);
    target.spinner_select_time = Utils.findRequiredViewAsType(source, R.id.spinner_select_time, "field 'spinner_select_time'", Spinner.class);
    target.wrapper_bedroom_layout = Utils.findRequiredViewAsType(source, R.id.wrapper_bedroom_layout, "field 'wrapper_bedroom_layout'", LinearLayout.class);
    target.seeker_action_image = Utils.findRequiredViewAsType(source, R.id.seeker_action_image, "field 'seeker_action_image'", ImageView.class);
    target.seeker_name = Utils.findRequiredViewAsType(source, R.id.seeker_name, "field 'seeker_name'", TextView.class);
    target.seeker_email = Utils.findRequiredViewAsType(source, R.id.seeker_email, "field 'seeker_email'", TextView.class);
    target.seeker_mobile = Utils.findRequiredViewAsType(source, R.id.seeker_mobile, "field 'seeker_mobile'", TextView.class);
    target.user_profile_type_wrapper = Utils.findRequiredViewAsType(source, R.id.user_profile_type_wrapper, "field 'user_profile_type_wrapper'", LinearLayout.class);
    target.user_profile_type_radio_group = Utils.findRequiredViewAsType(source, R.id.user_profile_type_radio_group, "field 'user_profile_type_radio_group'", RadioGroup.class);
    target.user_profile_type_seeker_radio = Utils.findRequiredViewAsType(source, R.id.user_profile_type_seeker_radio, "field 'user_profile_type_seeker_radio'", RadioButton.class);
    target.user_profile_type_agent_radio = Utils.findRequiredViewAsType(source, R.id.user_profile_type_agent_radio, "field 'user_profile_type_agent_radio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RequestSiteVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, including the three site-visit views; any newly
    // bound field must be cleared here too.
    target.toolbar = null;
    target.share_details = null;
    target.spinner_property_type = null;
    target.wrapper_bed_room = null;
    target.submit_bottom = null;
    target.basic_info_wrapper = null;
    target.seeker_form_stub = null;
    target.bedroom_error = null;
    target.time_error = null;
    target.wrapper_project_fields = null;
    target.site_visit_date_time_wrapper = null;
    target.price = null;
    target.select_date = null;
    target.spinner_select_time = null;
    target.wrapper_bedroom_layout = null;
    target.seeker_action_image = null;
    target.seeker_name = null;
    target.seeker_email = null;
    target.seeker_mobile = null;
    target.user_profile_type_wrapper = null;
    target.user_profile_type_radio_group = null;
    target.user_profile_type_seeker_radio = null;
    target.user_profile_type_agent_radio = null;
  }
}
