/*
 * Connects four NearbyLocalityFragment fields to views found by id under a given root: a menu
 * wrapper, a menu tab strip, a list and a directions button. Only the root-taking constructor
 * exists, so the caller supplies the fragment's inflated view.
 */
package com.garvivik.homeseekerpropsearch.activities.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvivik.homeseekerpropsearch.R;

public class NearbyLocalityFragment_ViewBinding implements Unbinder {
  private NearbyLocalityFragment target;

  public NearbyLocalityFragment_ViewBinding(NearbyLocalityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing under source or the view is not the
    // stated class.
    target.near_by_menu_wrapper = Utils.findRequiredViewAsType(source, R.id.near_by_menu_wrapper, "field 'near_by_menu_wrapper'", LinearLayout.class);
    target.near_by_menu_tab = Utils.findRequiredViewAsType(source, R.id.near_by_menu_tab, "field 'near_by_menu_tab'", TabLayout.class);
    target.near_by_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.near_by_list_recycler_view, "field 'near_by_list_recycler_view'", RecyclerView.class);
    target.get_direction_btn = Utils.findRequiredViewAsType(source, R.id.get_direction_btn, "field 'get_direction_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    NearbyLocalityFragment target = this.target;
    // Guards against clearing twice; after the first unbind this binding keeps no reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views while the fragment object itself lives
    // on.
    target.near_by_menu_wrapper = null;
    target.near_by_menu_tab = null;
    target.near_by_list_recycler_view = null;
    target.get_direction_btn = null;
  }
}
