/*
 * Finds each of the activity's eight view fields by id in a root view and assigns it, then sets
 * them all back to null on unbind.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class UpdateRequestMailPosterActivity_ViewBinding implements Unbinder {
  private UpdateRequestMailPosterActivity target;

  /**
   * With no root given, the window's decor view is searched, which contains the activity's whole
   * content layout.
   */
  public UpdateRequestMailPosterActivity_ViewBinding(UpdateRequestMailPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateRequestMailPosterActivity_ViewBinding(UpdateRequestMailPosterActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.coordinate_layout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinate_layout'", CoordinatorLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    target.subject_label = Utils.findRequiredViewAsType(source, R.id.subject_label, "field 'subject_label'", TextView.class);
    target.mail_message = Utils.findRequiredViewAsType(source, R.id.mail_message, "field 'mail_message'", EditText.class);
    target.message_error = Utils.findRequiredViewAsType(source, R.id.message_error, "field 'message_error'", TextView.class);
    target.submit_message = Utils.findRequiredViewAsType(source, R.id.submit_message, "field 'submit_message'", Button.class);
  }

  @Override
  public void unbind() {
    UpdateRequestMailPosterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call sees the bindings as gone.
    this.target = null;

    target.coordinate_layout = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.action_panel = null;
    target.subject_label = null;
    target.mail_message = null;
    target.message_error = null;
    target.submit_message = null;
  }
}
