/*
 * Connects RegisterActivity's view fields to its layout: the constructor looks up each view by id
 * under a root view and stores it in the matching field, and unbind clears them again.
 * ButterKnife.bind(this) in the activity's initMain creates this binder, so those fields are
 * usable only after that call.
 */
package com.garvivik.homeseekerpropsearch.activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Defaults the search root to the window's decor view, which contains the whole content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view has another type, so a layout mismatch fails at bind time.
        target.id_register_name = Utils.findRequiredViewAsType(source, R.id.id_register_name, "field 'id_register_name'", EditText.class);
        target.name_error = Utils.findRequiredViewAsType(source, R.id.name_error, "field 'name_error'", TextView.class);
        target.id_register_email = Utils.findRequiredViewAsType(source, R.id.id_register_email, "field 'id_register_email'", EditText.class);
        target.id_register_password = Utils.findRequiredViewAsType(source, R.id.id_register_password, "field 'id_register_password'", EditText.class);
        target.email_error = Utils.findRequiredViewAsType(source, R.id.email_error, "field 'email_error'", TextView.class);
        target.password_error = Utils.findRequiredViewAsType(source, R.id.password_error, "field 'password_error'", TextView.class);
        target.view_password = Utils.findRequiredViewAsType(source, R.id.view_password, "field 'view_password'", CheckBox.class);
        target.id_register_submit = Utils.findRequiredViewAsType(source, R.id.id_register_submit, "field 'id_register_submit'", Button.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.id_register_name = null;
        target.name_error = null;
        target.id_register_email = null;
        target.id_register_password = null;
        target.email_error = null;
        target.password_error = null;
        target.view_password = null;
        target.id_register_submit = null;
    }
}
