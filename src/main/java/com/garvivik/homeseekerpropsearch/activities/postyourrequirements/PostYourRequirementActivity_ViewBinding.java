/*
 * Binds the activity's toolbar and app bar layout, searching from the window's decor view by
 * default, and nulls both again on unbind. A missing id or a wrong widget class ends the lookup
 * with an exception.
 */
package com.garvivik.homeseekerpropsearch.activities.postyourrequirements;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class PostYourRequirementActivity_ViewBinding implements Unbinder {

    private PostYourRequirementActivity target;

    @UiThread
    public PostYourRequirementActivity_ViewBinding(PostYourRequirementActivity target) {
        // The decor view covers the whole window content, so ids set by setContentView are found;
        // the layout must already be set when this runs.
        this( target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostYourRequirementActivity_ViewBinding(PostYourRequirementActivity target,
                                             View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostYourRequirementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind hits the check above.
        this.target = null;

        target.toolbar = null;
        target.app_bar_layout = null;
    }
}
