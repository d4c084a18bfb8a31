/*
 * Connects ZCRunningActivity's fields to views found by id under a root view, and wires four click
 * handlers: topMore, addTips and the two driver-phone methods. Each handler is wrapped in
 * ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks. unbind undoes
 * everything once: it nulls every bound field on the activity and detaches the four listeners.
 */
package com.garvoza.client.zhuanche.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.zhuanche.R;

public class ZCRunningActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its being null is what marks the bindings as already
   * cleared.
   */
  private ZCRunningActivity target;

  /**
   * view2131493405, view2131492897, view2131492981 and view2131493041 keep the four clickable
   * views (toolbar_more, addTips, china_driver_phone, driver_phone) so that unbind can remove
   * their listeners.
   */
  private View view2131493405;

  private View view2131492897;

  private View view2131492981;

  private View view2131493041;

  @UiThread
  public ZCRunningActivity_ViewBinding(ZCRunningActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZCRunningActivity_ViewBinding(final ZCRunningActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with an exception when the id is not in the layout. The quoted
    // text names the field or method in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
    target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
    target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
    target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    // One view serves as both the more field, used as the popup anchor, and the click source for
    // topMore.
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    view2131493405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    target.normalLayout = Utils.findRequiredView(source, R.id.run_layout, "field 'normalLayout'");
    target.chinaRunLayout = Utils.findRequiredView(source, R.id.china_run_layout, "field 'chinaRunLayout'");
    target.chinaDriverContainer = Utils.findRequiredView(source, R.id.china_driver_container, "field 'chinaDriverContainer'");
    target.chinaDriverHead = Utils.findRequiredViewAsType(source, R.id.china_driver_head, "field 'chinaDriverHead'", CircleImageView.class);
    target.chinaDriverName = Utils.findRequiredViewAsType(source, R.id.china_driver_name, "field 'chinaDriverName'", TextView.class);
    target.chinaCarInfo = Utils.findRequiredViewAsType(source, R.id.china_car_info, "field 'chinaCarInfo'", TextView.class);
    target.chinaCarNUm = Utils.findRequiredViewAsType(source, R.id.china_car_num, "field 'chinaCarNUm'", TextView.class);
    target.chinaDetailType2 = Utils.findRequiredViewAsType(source, R.id.china_detail_type2, "field 'chinaDetailType2'", TextView.class);
    target.chinaTvTime = Utils.findRequiredViewAsType(source, R.id.china_tv_time, "field 'chinaTvTime'", TextView.class);
    target.chinaTvStart = Utils.findRequiredViewAsType(source, R.id.china_tv_start_place, "field 'chinaTvStart'", TextView.class);
    target.chinaTvTo = Utils.findRequiredViewAsType(source, R.id.china_tv_to_place, "field 'chinaTvTo'", TextView.class);
    target.chinaTvType = Utils.findRequiredViewAsType(source, R.id.china_detail_type, "field 'chinaTvType'", TextView.class);
    target.chinaWaitLayout = Utils.findRequiredView(source, R.id.china_wait_layout, "field 'chinaWaitLayout'");
    target.tipsLayout = Utils.findRequiredView(source, R.id.layoutTips, "field 'tipsLayout'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
    target.tv_about_time = Utils.findRequiredViewAsType(source, R.id.tv_about_time, "field 'tv_about_time'", TextView.class);
    target.tv_budget = Utils.findRequiredViewAsType(source, R.id.tv_budget, "field 'tv_budget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addTips, "field 'addTips' and method 'addTips'");
    // castView additionally requires the addTips view to be a TextView, because the activity
    // changes its visibility through that field.
    target.addTips = Utils.castView(view, R.id.addTips, "field 'addTips'", TextView.class);
    view2131492897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    // The two phone buttons have no activity field. They are kept only here, so their listeners
    // can be cleared.
    view = Utils.findRequiredView(source, R.id.china_driver_phone, "method 'callChinaDriverPhone'");
    view2131492981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callChinaDriverPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    view2131493041 = view;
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
    ZCRunningActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.toolbar = null;
    target.rootView = null;
    target.driverContainer = null;
    target.driverHead = null;
    target.tvDriverInfo = null;
    target.tvTime = null;
    target.tvStart = null;
    target.tvTo = null;
    target.tvType = null;
    target.mMapView = null;
    target.more = null;
    target.normalLayout = null;
    target.chinaRunLayout = null;
    target.chinaDriverContainer = null;
    target.chinaDriverHead = null;
    target.chinaDriverName = null;
    target.chinaCarInfo = null;
    target.chinaCarNUm = null;
    target.chinaDetailType2 = null;
    target.chinaTvTime = null;
    target.chinaTvStart = null;
    target.chinaTvTo = null;
    target.chinaTvType = null;
    target.chinaWaitLayout = null;
    target.tipsLayout = null;
    target.tvTips = null;
    target.tv_about_time = null;
    target.tv_budget = null;
    target.addTips = null;

    // Removing the listeners drops the references from these views back to the activity held by
    // the anonymous listeners.
    view2131493405.setOnClickListener(null);
    view2131493405 = null;
    view2131492897.setOnClickListener(null);
    view2131492897 = null;
    view2131492981.setOnClickListener(null);
    view2131492981 = null;
    view2131493041.setOnClickListener(null);
    view2131493041 = null;
  }
}
