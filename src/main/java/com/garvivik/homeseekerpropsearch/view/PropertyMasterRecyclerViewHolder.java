/*
 * Caches the views of a full property listing row: main details with a per-sqft price and status,
 * enquiry and site-visit buttons, a scheduled-action block, analytics counts, verified badge,
 * inactive overlay, WhatsApp contact and an area block. The constructor resolves them once, so
 * binds on recycled rows only read fields. Most lookups search the whole row. The action block's
 * children, though, are searched only inside action_wrapper, so construction depends on that
 * wrapper being present.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class PropertyMasterRecyclerViewHolder extends RecyclerView.ViewHolder {

    public TextView total_stats_count;
    public TextView views_count;
    public TextView slider_image_count;
    public ImageView prop_image;
    public ImageView explore_locality;
    public CheckBox checkbox_shortlisted;
    public TextView prop_price;
    public TextView prop_price_per_sqft;
    public TextView prop_name;
    public TextView proj_builder;
    public TextView prop_location;
    public TextView prop_area_curr_status;
    public TextView prop_current_status;
    public TextView prop_area;
    public FrameLayout request_site_visit_wrapper;
    public TextView request_site_visit_label;
    public FrameLayout get_contacted_wrapper;
    public TextView get_contacted_label;
    public LinearLayout prop_rv_match_parent_layout;
    public LinearLayout action_wrapper;
    /**
     * The ViewStub stands in for the stats layout until it is inflated. Once inflated, the stub is
     * removed from its parent, so calling inflate() again through this field on a recycled holder
     * throws IllegalStateException.
     */
    public ViewStub stats_wrapper;
    public TextView action_label;
    public TextView reschedule_action;
    public TextView cancel_action;
    public LinearLayout prop_analytics_wrapper;
    public TextView analytics_viewed_count;
    public TextView analytics_interest_count;
    public FrameLayout verified_badge_wrapper;
    public TextView verified_badge;
    public LinearLayout inactive_overlay;
    public FrameLayout get_contacted_whatsapp;
    public LinearLayout bottom_links_wrapper;
    public LinearLayout area_layout_wrapper;
    public ImageView action_tick;
    public ImageView action_icon;
    public TextView area_sqm;

    public PropertyMasterRecyclerViewHolder(View view) {
        super(view);

        slider_image_count = view.findViewById(R.id.slider_image_count);
        prop_image = view.findViewById(R.id.prop_image);
        explore_locality = view.findViewById(R.id.explore_locality);
        checkbox_shortlisted = view.findViewById(R.id.checkbox_shortlisted);
        prop_price = view.findViewById(R.id.prop_price);
        prop_price_per_sqft = view.findViewById(R.id.prop_price_per_sqft);
        prop_name = view.findViewById(R.id.prop_name);
        proj_builder = view.findViewById(R.id.proj_builder);
        prop_location = view.findViewById(R.id.prop_location);
        prop_area_curr_status = view.findViewById(R.id.prop_area_curr_status);
        prop_current_status = view.findViewById(R.id.prop_current_status);
        prop_area = view.findViewById(R.id.prop_area);
        request_site_visit_wrapper = view.findViewById(R.id.request_site_visit_wrapper);
        request_site_visit_label = view.findViewById(R.id.request_site_visit_label);
        get_contacted_wrapper = view.findViewById(R.id.get_contacted_wrapper);
        get_contacted_label = view.findViewById(R.id.get_contacted_label);
        prop_rv_match_parent_layout = view.findViewById(R.id.prop_rv_match_parent_layout);


        // action_wrapper must be assigned before the three lookups below, which search inside it.
        // If the layout has no view with this id, the field is null, those calls throw
        // NullPointerException, and construction fails.
        action_wrapper = view.findViewById(R.id.action_wrapper);
        stats_wrapper = view.findViewById(R.id.stats_wrapper);
        // Scoping the search to action_wrapper picks up its own label and buttons even if the same
        // ids appear elsewhere in the row, such as in an included layout.
        action_label = action_wrapper.findViewById(R.id.action_label);
        reschedule_action = action_wrapper.findViewById(R.id.reschedule_action);
        cancel_action = action_wrapper.findViewById(R.id.cancel_action);

        prop_analytics_wrapper = view.findViewById(R.id.prop_analytics_wrapper);
        analytics_viewed_count = view.findViewById(R.id.analytics_viewed_count);
        analytics_interest_count = view.findViewById(R.id.analytics_interest_count);
        verified_badge_wrapper = view.findViewById(R.id.verified_badge_wrapper);
        verified_badge = view.findViewById(R.id.verified_badge);

        inactive_overlay = view.findViewById(R.id.inactive_overlay);

        // get_contacted_whatsapp is a FrameLayout with no separate label lookup, unlike the two
        // enquiry wrappers above it.
        get_contacted_whatsapp = view.findViewById(R.id.get_contacted_whatsapp);

        bottom_links_wrapper = view.findViewById(R.id.bottom_links_wrapper);

        area_layout_wrapper = view.findViewById(R.id.area_layout_wrapper);
        area_sqm = view.findViewById(R.id.area_sqm);

    }
}
