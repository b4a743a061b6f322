/*
 * Binds the four view fields of DashProjectStatsPosterActivity and later clears them. The
 * constructor looks up each view by id in a source view and assigns it to the activity's field,
 * throwing if a view is missing or of the wrong type. unbind sets all four fields back to null and
 * may run only once.
 */
package com.garvivik.homeseekerpropsearch.poster;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garvivik.homeseekerpropsearch.R;

public class DashProjectStatsPosterActivity_ViewBinding implements Unbinder {
    private DashProjectStatsPosterActivity target;

    public DashProjectStatsPosterActivity_ViewBinding(DashProjectStatsPosterActivity target) {
        // Uses the window's decor view as the source, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public DashProjectStatsPosterActivity_ViewBinding(DashProjectStatsPosterActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.action_panel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'action_panel'", AHBottomNavigation.class);
    }

    @Override
    public void unbind() {
        DashProjectStatsPosterActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        target.toolbar = null;
        target.frameLayout = null;
        target.swipeToRefresh = null;
        target.action_panel = null;
    }
}
