/*
 * Binds the four annotated view fields of EmailVerifyActivity by looking up each id under a root
 * view, which is the window's decor view by default, and fails if any view is missing or of the
 * wrong type. unbind clears the same fields and may run only once per binding.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class EmailVerifyActivity_ViewBinding implements Unbinder {
  private EmailVerifyActivity target;

  @UiThread
  public EmailVerifyActivity_ViewBinding(EmailVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailVerifyActivity_ViewBinding(EmailVerifyActivity target, View source) {
    this.target = target;

    target.id_skip = Utils.findRequiredViewAsType(source, R.id.id_skip, "field 'id_skip'", TextView.class);
    target.id_email = Utils.findRequiredViewAsType(source, R.id.id_email, "field 'id_email'", EditText.class);
    target.email_error = Utils.findRequiredViewAsType(source, R.id.email_error, "field 'email_error'", TextView.class);
    target.btn_verify_email = Utils.findRequiredViewAsType(source, R.id.btn_verify_email, "field 'btn_verify_email'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailVerifyActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_skip = null;
    target.id_email = null;
    target.email_error = null;
    target.btn_verify_email = null;
  }
}
