/*
 * Looks up UserJourneyActivity's seven annotated views by ID under a root view, assigns them to
 * the activity's fields, and nulls them again on unbind.
 */
package com.garvivik.homeseekerpropsearch.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.navigation.NavigationView;
import com.garvivik.homeseekerpropsearch.R;

public class UserJourneyActivity_ViewBinding implements Unbinder {
    private UserJourneyActivity target;

    /**
     * Uses the window's decor view as the root, so every ID is searched across the whole activity
     * layout.
     */
    public UserJourneyActivity_ViewBinding(UserJourneyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserJourneyActivity_ViewBinding(UserJourneyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the ID is absent or the view has
        // another type, so the layout must contain all seven IDs with matching types.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
        target.user_journey_recycler_view = Utils.findRequiredViewAsType(source, R.id.user_journey_recycler_view, "field 'user_journey_recycler_view'", RecyclerView.class);
        target.welcome_label = Utils.findRequiredViewAsType(source, R.id.welcome_label, "field 'welcome_label'", TextView.class);
        target.swipe_to_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipe_to_refresh'", SwipeRefreshLayout.class);
        target.menu_bottom_nav = Utils.findRequiredViewAsType(source, R.id.menu_bottom_nav, "field 'menu_bottom_nav'", AHBottomNavigation.class);
    }

    @Override
    public void unbind() {
        UserJourneyActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.toolbar = null;
        target.drawer_layout = null;
        target.navigation_view = null;
        target.user_journey_recycler_view = null;
        target.welcome_label = null;
        target.swipe_to_refresh = null;
        target.menu_bottom_nav = null;
    }
}
