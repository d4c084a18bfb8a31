/*
 * Wires PTRunningActivity's views. Each view field is set from a required lookup under a source
 * view, and the toolbar_more and driver_phone views get debounced click listeners that call
 * topMore and callDriverPhone. Those two clicked views are also kept here, so unbind can detach
 * their listeners after clearing the activity's fields. A binding is used once: unbind drops the
 * activity, and calling it again throws IllegalStateException.
 */
package com.garvoza.client.paotui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.paotui.R;

public class PTRunningActivity_ViewBinding implements Unbinder {
  private PTRunningActivity target;

  /**
   * Kept only so unbind can remove the topMore listener.
   */
  private View moreView;

  /**
   * driver_phone has no field in the activity; this is the only reference kept to it, for unbind.
   */
  private View phoneView;

  @UiThread
  public PTRunningActivity_ViewBinding(PTRunningActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PTRunningActivity_ViewBinding(final PTRunningActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    moreView = view;
    // Debounced, so a quick double tap runs topMore once rather than opening two menus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
    target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDriverPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PTRunningActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.more = null;
    target.rootView = null;
    target.tvTime = null;
    target.tvStart = null;
    target.tvTo = null;
    target.driverContainer = null;
    target.driverPhoto = null;
    target.tvDriverInfo = null;

    // The listeners are removed as well, since they reach the activity through target.
    moreView.setOnClickListener(null);
    moreView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
