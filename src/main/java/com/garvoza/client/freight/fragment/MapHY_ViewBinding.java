/*
 * Binds the MapHY layout to the fragment. The constructor fills five view fields and attaches
 * click handlers that call toFreight, toLine, choiceTime and location. unbind undoes this and may
 * run only once per binding.
 */
package com.garvoza.client.freight.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class MapHY_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private MapHY target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131493049;

  private View view2131493427;

  private View view2131493282;

  private View view2131493118;

  @UiThread
  public MapHY_ViewBinding(final MapHY target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type. The quoted text
    // names the field in that error.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_out_set_place, "field 'tvStart'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_carrying_capacity, "field 'tvCapacity'", TextView.class);
    target.tvLWH = Utils.findRequiredViewAsType(source, R.id.tv_len_width_height, "field 'tvLWH'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toFreight'");
    view2131493049 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not navigate
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFreight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal_routes, "method 'toLine'");
    view2131493427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    view2131493282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    view2131493118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapHY target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes any later access to these views in the fragment fail rather than
    // touch a stale layout.
    target.tvStart = null;
    target.mTabLayout = null;
    target.tvCapacity = null;
    target.tvLWH = null;
    target.tvTime = null;

    // Removing each listener drops the click handler's reference to the fragment before the view
    // field is cleared.
    view2131493049.setOnClickListener(null);
    view2131493049 = null;
    view2131493427.setOnClickListener(null);
    view2131493427 = null;
    view2131493282.setOnClickListener(null);
    view2131493282 = null;
    view2131493118.setOnClickListener(null);
    view2131493118 = null;
  }
}
