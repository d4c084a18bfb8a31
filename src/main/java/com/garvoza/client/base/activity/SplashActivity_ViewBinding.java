/*
 * Binds SplashActivity's root view and countdown text by resource id, and unbind clears them
 * again.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws when either id is missing from the layout. The root view is passed to the permission
    // dialogs.
    target.rootView = Utils.findRequiredView(source, R.id.activity_splash, "field 'rootView'");
    target.countDownText = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDownText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Throws if unbind is called after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.countDownText = null;
  }
}
