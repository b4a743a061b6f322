/*
 * Connects ChangePasswordFragment's form fields to the views of its inflated layout and later
 * disconnects them. The constructor looks up each field by id inside the given root view and
 * assigns it on the fragment; unbind clears the same fields and the held fragment, so a binding
 * can be unbound only once.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

/**
 * Binds the change-password form's views to the fragment's fields and clears them again in unbind.
 */
public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind's null check on it detects a second
   * call.
   */
  private ChangePasswordFragment target;

  /**
   * source must be the fragment's inflated root. findRequiredViewAsType throws when an id is
   * missing under source or the view is not of the expected class, naming the field in the
   * message, so a layout change surfaces here rather than as a null field later.
   */
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    target.old_password = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'old_password'", EditText.class);
    target.forgot_password = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgot_password'", TextView.class);
    target.old_password_wrapper = Utils.findRequiredViewAsType(source, R.id.old_password_wrapper, "field 'old_password_wrapper'", RelativeLayout.class);
    target.new_password = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'new_password'", EditText.class);
    target.confirm_new_password = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'confirm_new_password'", EditText.class);
    target.update_password_btn = Utils.findRequiredViewAsType(source, R.id.update_password_btn, "field 'update_password_btn'", TextView.class);
    target.old_password_error = Utils.findRequiredViewAsType(source, R.id.old_password_error, "field 'old_password_error'", TextView.class);
    target.new_password_error = Utils.findRequiredViewAsType(source, R.id.new_password_error, "field 'new_password_error'", TextView.class);
    target.confirm_password_error = Utils.findRequiredViewAsType(source, R.id.confirm_password_error, "field 'confirm_password_error'", TextView.class);
    target.view_old_password = Utils.findRequiredViewAsType(source, R.id.view_old_password, "field 'view_old_password'", CheckBox.class);
    target.view_new_password = Utils.findRequiredViewAsType(source, R.id.view_new_password, "field 'view_new_password'", CheckBox.class);
    target.view_confirm_password = Utils.findRequiredViewAsType(source, R.id.view_confirm_password, "field 'view_confirm_password'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the fields below can still be nulled after
    // this binding forgets the fragment.
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added there needs a matching
    // line here.
    target.old_password = null;
    target.forgot_password = null;
    target.old_password_wrapper = null;
    target.new_password = null;
    target.confirm_new_password = null;
    target.update_password_btn = null;
    target.old_password_error = null;
    target.new_password_error = null;
    target.confirm_password_error = null;
    target.view_old_password = null;
    target.view_new_password = null;
    target.view_confirm_password = null;
  }
}
