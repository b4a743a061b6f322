/*
 * Connects FilterSearchList's view fields to the views of a layout, and later disconnects them.
 * The one-argument constructor uses the activity window's decor view as the source; the
 * two-argument one looks up each id in the given view. findRequiredViewAsType fails when an id is
 * missing or has another type, and its message names the field. unbind clears the target reference
 * and then every field, so a second call throws.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

public class FilterSearchList_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a repeated call
     * is detected.
     */
    private FilterSearchList target;

    @UiThread
    public FilterSearchList_ViewBinding(FilterSearchList target) {
        // Binds against the whole window, so the content view must already be set, as it is in
        // onCreate before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterSearchList_ViewBinding(FilterSearchList target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.location_recycler_view = Utils.findRequiredViewAsType(source, R.id.location_recycler_view, "field 'location_recycler_view'", RecyclerView.class);
        target.project_recycler_view = Utils.findRequiredViewAsType(source, R.id.project_recycler_view, "field 'project_recycler_view'", RecyclerView.class);
        target.builder_recycler_view = Utils.findRequiredViewAsType(source, R.id.builder_recycler_view, "field 'builder_recycler_view'", RecyclerView.class);
        target.location_list_layout = Utils.findRequiredViewAsType(source, R.id.location_list_layout, "field 'location_list_layout'", LinearLayout.class);
        target.project_list_layout = Utils.findRequiredViewAsType(source, R.id.project_list_layout, "field 'project_list_layout'", LinearLayout.class);
        target.builder_list_layout = Utils.findRequiredViewAsType(source, R.id.builder_list_layout, "field 'builder_list_layout'", LinearLayout.class);
        target.shimmer_featured_listing = Utils.findRequiredViewAsType(source, R.id.shimmer_featured_listing, "field 'shimmer_featured_listing'", ShimmerFrameLayout.class);
        target.search_list_container = Utils.findRequiredViewAsType(source, R.id.search_list_container, "field 'search_list_container'", LinearLayout.class);
        target.res_404_container = Utils.findRequiredViewAsType(source, R.id.res_404_container, "field 'res_404_container'", LinearLayout.class);
        target.res_404_keyword = Utils.findRequiredViewAsType(source, R.id.res_404_keyword, "field 'res_404_keyword'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FilterSearchList target = this.target;
        // The target reference is cleared before the fields, so any later call hits this guard
        // instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's hold on the views once the layout is no longer
        // in use.
        target.toolbar = null;
        target.app_bar_layout = null;
        target.location_recycler_view = null;
        target.project_recycler_view = null;
        target.builder_recycler_view = null;
        target.location_list_layout = null;
        target.project_list_layout = null;
        target.builder_list_layout = null;
        target.shimmer_featured_listing = null;
        target.search_list_container = null;
        target.res_404_container = null;
        target.res_404_keyword = null;
    }
}
