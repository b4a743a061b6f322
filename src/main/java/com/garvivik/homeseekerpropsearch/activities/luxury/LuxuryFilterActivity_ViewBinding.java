/*
 * Binds the luxury filter screen's views to its activity by resource id and clears them again on
 * unbind. Choices are bound both as drop-down spinners and as grouped controls: a flexbox for
 * property types and a radio group from the flextools library for possession. These sit beside the
 * app bar, the refresh layout and a bottom action button. Lookups run once under a single root and
 * need the activity's layout already set, and unbind works only once.
 */
package com.garvivik.homeseekerpropsearch.activities.luxury;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.garvivik.homeseekerpropsearch.R;

import io.github.mrherintsoahasina.flextools.FlexRadioGroup;

public class LuxuryFilterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and its null state is the guard against a repeated
     * unbind.
     */
    private LuxuryFilterActivity target;

    /**
     * Searches from the decor view, so the filter layout must be the activity's content before
     * this runs.
     */
    public LuxuryFilterActivity_ViewBinding(LuxuryFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LuxuryFilterActivity_ViewBinding(LuxuryFilterActivity target, View source) {
        this.target = target;

        // Each call throws if its id is missing or the view is not the stated class, so the layout
        // must supply all of these views.
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        target.filter_wrapper_main = Utils.findRequiredViewAsType(source, R.id.filter_wrapper_main, "field 'filter_wrapper_main'", LinearLayout.class);

        target.property_type_label = Utils.findRequiredViewAsType(source, R.id.property_type_label, "field 'property_type_label'", TextView.class);


        target.spinner_city_names = Utils.findRequiredViewAsType(source, R.id.spinner_city_names, "field 'spinner_city_names'", Spinner.class);
        target.location_wrapper = Utils.findRequiredViewAsType(source, R.id.location_wrapper, "field 'location_wrapper'", LinearLayout.class);
        target.spinner_city_location = Utils.findRequiredViewAsType(source, R.id.spinner_city_location, "field 'spinner_city_location'", Spinner.class);


        // Possession is bound twice, as this spinner and as the radio group further down, so both
        // ids must exist in the layout.
        target.spinner_possession = Utils.findRequiredViewAsType(source, R.id.spinner_possession, "field 'spinner_possession'", Spinner.class);

        target.budget_wrapper = Utils.findRequiredViewAsType(source, R.id.budget_wrapper, "field 'budget_wrapper'", LinearLayout.class);
        target.spinner_budget = Utils.findRequiredViewAsType(source, R.id.spinner_budget, "field 'spinner_budget'", Spinner.class);

        target.wrapper_property_type = Utils.findRequiredViewAsType(source, R.id.wrapper_property_type, "field 'wrapper_property_type'", FlexboxLayout.class);

        target.possession_layout = Utils.findRequiredViewAsType(source, R.id.possession_layout, "field 'possession_layout'", LinearLayout.class);
        // The cast target is the flextools radio group, so the view with this id must be that
        // widget or the lookup throws.
        target.wrapper_possession = Utils.findRequiredViewAsType(source, R.id.wrapper_possession, "field 'wrapper_possession'", FlexRadioGroup.class);

        target.bottom_sticky_button = Utils.findRequiredViewAsType(source, R.id.bottom_sticky_button, "field 'bottom_sticky_button'", Button.class);
    }

    @Override
    public void unbind() {
        // Reading into a local lets the check and the clearing below use the same activity after
        // the field is nulled.
        LuxuryFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeToRefresh = null;
        target.app_bar_layout = null;
        target.toolbar = null;

        target.filter_wrapper_main = null;

        target.property_type_label = null;


        target.spinner_city_names = null;
        target.location_wrapper = null;
        target.spinner_city_location = null;


        target.spinner_possession = null;

        target.budget_wrapper = null;
        target.spinner_budget = null;

        target.wrapper_property_type = null;

        target.possession_layout = null;
        target.wrapper_possession = null;

        target.bottom_sticky_button = null;
    }
}
