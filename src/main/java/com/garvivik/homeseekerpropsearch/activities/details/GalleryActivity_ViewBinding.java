/*
 * Connects GalleryActivity's fields to the views of its gallery layout: a radio menu, a horizontal
 * scroll view, several ViewPagers, count and caption text, and a contact button. The constructor
 * resolves each id under the source view and writes the cast result into the activity. unbind()
 * nulls those fields and marks the binding as spent. Bind after the layout is set, and unbind
 * once.
 */
package com.garvivik.homeseekerpropsearch.activities.details;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  /**
   * Defaults the search root to the window's decor view, which only holds these ids after
   * setContentView.
   */
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // Any id missing from the layout, or bound to a view of another class, makes this throw
    // IllegalStateException naming the quoted field. Adding a field here therefore needs a
    // matching view in the layout.
    target.horizontal_scrollview = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview, "field 'horizontal_scrollview'", HorizontalScrollView.class);
    target.gallery_radio_menu = Utils.findRequiredViewAsType(source, R.id.gallery_radio_menu, "field 'gallery_radio_menu'", RadioGroup.class);
    target.gallery_viewPage = Utils.findRequiredViewAsType(source, R.id.gallery_viewPage, "field 'gallery_viewPage'", ViewPager.class);
    target.elevation_viewPage = Utils.findRequiredViewAsType(source, R.id.elevation_viewPage, "field 'elevation_viewPage'", ViewPager.class);
    target.interior_viewPage = Utils.findRequiredViewAsType(source, R.id.interior_viewPage, "field 'interior_viewPage'", ViewPager.class);
    target.exterior_viewPage = Utils.findRequiredViewAsType(source, R.id.exterior_viewPage, "field 'exterior_viewPage'", ViewPager.class);
    target.master_viewPage = Utils.findRequiredViewAsType(source, R.id.master_viewPage, "field 'master_viewPage'", ViewPager.class);
    target.twoD_viewPage = Utils.findRequiredViewAsType(source, R.id.twoD_viewPage, "field 'twoD_viewPage'", ViewPager.class);
    target.threeD_viewPage = Utils.findRequiredViewAsType(source, R.id.threeD_viewPage, "field 'threeD_viewPage'", ViewPager.class);
    target.video_viewPage = Utils.findRequiredViewAsType(source, R.id.video_viewPage, "field 'video_viewPage'", ViewPager.class);
    target.image_count = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'image_count'", TextView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
    target.contact_button = Utils.findRequiredViewAsType(source, R.id.contact_button, "field 'contact_button'", Button.class);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // Guards against a second unbind(), because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets each field assigned in the constructor so the activity drops its view references.
    target.horizontal_scrollview = null;
    target.gallery_radio_menu = null;
    target.gallery_viewPage = null;
    target.elevation_viewPage = null;
    target.interior_viewPage = null;
    target.exterior_viewPage = null;
    target.master_viewPage = null;
    target.twoD_viewPage = null;
    target.threeD_viewPage = null;
    target.video_viewPage = null;
    target.image_count = null;
    target.caption = null;
    target.contact_button = null;
  }
}
