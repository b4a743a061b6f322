/*
 * Binds seven views of a UserInfoActivity to its fields by id and clears them again on unbind. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor finds each id under that root with Utils.findRequiredViewAsType, which checks the
 * view's type and fails, naming the field, when the id is missing. unbind may run only once.
 */
package com.garvivik.homeseekerpropsearch.activities.userdetails.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvivik.homeseekerpropsearch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view holds the content only after setContentView, so binding must come after the
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
    target.change_profile_pic = Utils.findRequiredViewAsType(source, R.id.change_profile_pic, "field 'change_profile_pic'", ImageView.class);
    target.profile_image_view = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profile_image_view'", ImageView.class);
    target.first_letter_name = Utils.findRequiredViewAsType(source, R.id.first_letter_name, "field 'first_letter_name'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which arms the check above for any
    // later call.
    this.target = null;

    target.toolbar = null;
    target.profile_image = null;
    target.change_profile_pic = null;
    target.profile_image_view = null;
    target.first_letter_name = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
