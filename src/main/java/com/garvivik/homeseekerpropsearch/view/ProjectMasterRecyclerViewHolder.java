/*
 * Gathers the views of a full project listing row so the adapter can fill text, toggle sections
 * and attach actions without searching the tree on each bind. The constructor resolves its lookups
 * once, grouped by section: main details, stats, enquiry buttons, a scheduled-action block,
 * analytics, verified badge, offer card, video enquiry, contacted info, an inactive overlay and an
 * area block. Each lookup searches the whole row. A section absent from the inflated layout
 * therefore leaves its fields null, and binding code has to check them before use.
 */
package com.garvivik.homeseekerpropsearch.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;

public class ProjectMasterRecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView action_tick;
    public LinearLayout botttm_links_wrapper;
    public LinearLayout prop_stats_wrapper;
    public ImageView proj_image;
    public ImageView explore_locality;
    public CheckBox checkbox_shortlisted;
    public TextView proj_price;
    public LinearLayout rera_wrapper;
    public TextView proj_name;
    public TextView proj_builder;
    public TextView proj_location;
    public TextView proj_curr_status;
    public TextView prop_in_proj;
    public TextView total_stats_count;
    public TextView views_count;
    public FrameLayout request_site_visit_wrapper;
    public TextView request_site_visit_label;
    public FrameLayout get_contacted_wrapper;
    public TextView get_contacted_label;
    public LinearLayout proj_gallery_recycler_item_id;
    public LinearLayout action_wrapper;
    /**
     * stats_wrapper is a ViewStub, whose layout is built only when inflate() or setVisibility is
     * called. After that the stub leaves the hierarchy, so this reference still points to the stub
     * and not to the inflated content.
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
    public LinearLayout offer_layout;
    public TextView offer_text;
    public CardView offer_cardview;
    public FrameLayout video_enquiry_wrapper;
    public TextView video_enquiry_label;
    public LinearLayout contacted_info_wrapper;
    public TextView contacted_time;
    public LinearLayout contacted_units_wrapper;
    public LinearLayout inactive_overlay;
    public FrameLayout get_contacted_whatsapp;
    public LinearLayout bottom_links_wrapper;
    public LinearLayout area_layout_wrapper;
    public TextView proj_area;
    public TextView area_sqm;

    public ProjectMasterRecyclerViewHolder(View view) {
        super(view);

        proj_image = view.findViewById(R.id.proj_image);
        explore_locality = view.findViewById(R.id.explore_locality);
        checkbox_shortlisted = view.findViewById(R.id.checkbox_shortlisted);
        proj_price = view.findViewById(R.id.proj_price);
        rera_wrapper = view.findViewById(R.id.rera_wrapper);
        proj_name = view.findViewById(R.id.proj_name);
        proj_builder = view.findViewById(R.id.proj_builder);
        proj_location = view.findViewById(R.id.proj_location);
        proj_curr_status = view.findViewById(R.id.proj_curr_status);
        prop_in_proj = view.findViewById(R.id.prop_in_proj);

        total_stats_count = view.findViewById(R.id.total_stats_count);
        views_count = view.findViewById(R.id.views_count);

        request_site_visit_wrapper = view.findViewById(R.id.request_site_visit_wrapper);
        request_site_visit_label = view.findViewById(R.id.request_site_visit_label);
        get_contacted_wrapper = view.findViewById(R.id.get_contacted_wrapper);
        get_contacted_label = view.findViewById(R.id.get_contacted_label);

        proj_gallery_recycler_item_id = view.findViewById(R.id.proj_gallery_recycler_item_id);

        action_wrapper = view.findViewById(R.id.action_wrapper);
        // A recycled row keeps this same stub object. inflate() works only once, because the stub
        // loses its parent after inflating, so a second call on a reused holder throws
        // IllegalStateException.
        stats_wrapper = view.findViewById(R.id.stats_wrapper);
        // action_label, reschedule_action and cancel_action are looked up from the whole row, not
        // from action_wrapper, so they resolve even if they sit outside that wrapper, and the
        // first view found with each id is the one used.
        action_label = view.findViewById(R.id.action_label);
        reschedule_action = view.findViewById(R.id.reschedule_action);
        cancel_action = view.findViewById(R.id.cancel_action);

        prop_analytics_wrapper = view.findViewById(R.id.prop_analytics_wrapper);
        analytics_viewed_count = view.findViewById(R.id.analytics_viewed_count);
        analytics_interest_count = view.findViewById(R.id.analytics_interest_count);
        verified_badge_wrapper = view.findViewById(R.id.verified_badge_wrapper);
        verified_badge = view.findViewById(R.id.verified_badge);

        offer_layout = view.findViewById(R.id.offer_layout);
        offer_text = view.findViewById(R.id.offer_text);
        // offer_cardview is typed as the AndroidX CardView, so the layout must declare that class
        // under this id or the cast fails here.
        offer_cardview = view.findViewById(R.id.offer_cardview);

        video_enquiry_wrapper = view.findViewById(R.id.video_enquiry_wrapper);
        video_enquiry_label = view.findViewById(R.id.video_enquiry_label);

        contacted_info_wrapper = view.findViewById(R.id.contacted_info_wrapper);
        contacted_time = view.findViewById(R.id.contacted_time);

        contacted_units_wrapper = view.findViewById(R.id.contacted_units_wrapper);

        inactive_overlay = view.findViewById(R.id.inactive_overlay);

        // get_contacted_whatsapp is cached only as a FrameLayout, with no label TextView looked up
        // for it as there is for the enquiry wrappers above.
        get_contacted_whatsapp = view.findViewById(R.id.get_contacted_whatsapp);

        bottom_links_wrapper = view.findViewById(R.id.bottom_links_wrapper);

        // proj_area and area_sqm are separate text views inside the area block, so each can be set
        // on its own.
        area_layout_wrapper = view.findViewById(R.id.area_layout_wrapper);
        proj_area = view.findViewById(R.id.proj_area);
        area_sqm = view.findViewById(R.id.area_sqm);

    }
}
