/*
 * Connects LoginActivity's five view fields to the views with matching ids under a given root
 * view, and sets them back to null on unbind. The single-argument constructor searches the
 * activity's decor view, so it only works after setContentView has run.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.skip = Utils.findRequiredViewAsType(source, R.id.id_skip, "field 'skip'", ImageView.class);
    target.et_login_mobile = Utils.findRequiredViewAsType(source, R.id.et_login_mobile, "field 'et_login_mobile'", EditText.class);
    target.tv_input_error = Utils.findRequiredViewAsType(source, R.id.tv_input_error, "field 'tv_input_error'", TextView.class);
    target.btn_login_submit = Utils.findRequiredViewAsType(source, R.id.btn_login_submit, "field 'btn_login_submit'", Button.class);
    target.flying_plane = Utils.findRequiredViewAsType(source, R.id.flying_plane, "field 'flying_plane'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip = null;
    target.et_login_mobile = null;
    target.tv_input_error = null;
    target.btn_login_submit = null;
    target.flying_plane = null;
  }
}
