/*
 * Fills the personal-details fragment's seven view fields from an inflated layout root and later
 * clears them, so the fields are usable only between the constructor and unbind. Each lookup
 * throws if its id is absent or the view has another class, so a layout change must keep these ids
 * and widget types.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class PYRPersonalDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so that unbind knows whose fields to clear; it is null afterwards, which
     * marks the binding as spent.
     */
    private PYRPersonalDetailsFragment target;

    @UiThread
    public PYRPersonalDetailsFragment_ViewBinding(PYRPersonalDetailsFragment target, View source) {
        this.target = target;

        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", EditText.class);
        target.user_email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'user_email'", EditText.class);
        target.user_mobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'user_mobile'", EditText.class);
        target.user_name_error = Utils.findRequiredViewAsType(source, R.id.user_name_error, "field 'user_name_error'", TextView.class);
        target.user_email_error = Utils.findRequiredViewAsType(source, R.id.user_email_error, "field 'user_email_error'", TextView.class);
        target.user_mobile_error = Utils.findRequiredViewAsType(source, R.id.user_mobile_error, "field 'user_mobile_error'", TextView.class);
        target.pyr_submit = Utils.findRequiredViewAsType(source, R.id.pyr_submit, "field 'pyr_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PYRPersonalDetailsFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_name = null;
        target.user_email = null;
        target.user_mobile = null;
        target.user_name_error = null;
        target.user_email_error = null;
        target.user_mobile_error = null;
        target.pyr_submit = null;
    }
}
