/*
 * Binding for SplashActivity: construction fills three view fields by id, and unbind reverses it
 * exactly once.
 */
package com.garvivik.homeseekerpropsearch.activities.welcome;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.spinkit.SpinKitView;

/**
 * Assigns SplashActivity's view fields by id. unbind clears them so the activity keeps no view
 * references.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Without an explicit root the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logo_text = Utils.findRequiredViewAsType(source, R.id.logo_text, "field 'logo_text'", ImageView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.logo_text = null;
    target.spin_kit = null;
  }
}
