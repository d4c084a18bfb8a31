/*
 * Connects MapRentCar's views and click handlers to a root view and later releases them. The
 * constructor looks up each required id, stores the view in the fragment's field, and gives five
 * views a DebouncingOnClickListener that calls choiceStartAddress, choiceEndAddress,
 * choiceStartTime, choiceEndTime or chooseCar. Those five views are also kept here so unbind can
 * remove their listeners; unbind works once, after which the fragment's view fields are null.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.rentcar.R;

public class MapRentCar_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private MapRentCar target;

  /**
   * Views that carry click listeners, kept only so unbind can detach them.
   */
  private View view2131493542;

  private View view2131493537;

  private View view2131493544;

  private View view2131493539;

  private View view2131493540;

  @UiThread
  public MapRentCar_ViewBinding(final MapRentCar target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, so each layout
    // from getLayoutResId needs all of these views.
    target.zuStartTime1 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time, "field 'zuStartTime1'", TextView.class);
    target.zuStartTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time2, "field 'zuStartTime2'", TextView.class);
    target.zuEndTime1 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time, "field 'zuEndTime1'", TextView.class);
    target.zuEndTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time2, "field 'zuEndTime2'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.switchQu = Utils.findRequiredViewAsType(source, R.id.switch_qu, "field 'switchQu'", SwitchButton.class);
    target.switchHuan = Utils.findRequiredViewAsType(source, R.id.switch_huan, "field 'switchHuan'", SwitchButton.class);
    target.zuTvCity = Utils.findRequiredViewAsType(source, R.id.zu_start_city, "field 'zuTvCity'", TextView.class);
    // Each address view is both a field and a click target, so it is looked up once, cast to
    // TextView and then given its listener.
    view = Utils.findRequiredView(source, R.id.zu_start_address, "field 'zuStartAddress' and method 'choiceStartAddress'");
    target.zuStartAddress = Utils.castView(view, R.id.zu_start_address, "field 'zuStartAddress'", TextView.class);
    view2131493542 = view;
    // DebouncingOnClickListener ignores a repeat click until the current one has been handled, so
    // one fast double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceStartAddress();
      }
    });
    target.zuTvEndCity = Utils.findRequiredViewAsType(source, R.id.zu_end_city, "field 'zuTvEndCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zu_end_address, "field 'zuTvEndAddress' and method 'choiceEndAddress'");
    target.zuTvEndAddress = Utils.castView(view, R.id.zu_end_address, "field 'zuTvEndAddress'", TextView.class);
    view2131493537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceEndAddress();
      }
    });
    // These three views are click targets only and have no matching field in the fragment.
    view = Utils.findRequiredView(source, R.id.zu_start_ll, "method 'choiceStartTime'");
    view2131493544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.zu_end_ll, "method 'choiceEndTime'");
    view2131493539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.zu_ensure, "method 'chooseCar'");
    view2131493540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapRentCar target = this.target;
    // target is cleared first, so any further unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views.
    target.zuStartTime1 = null;
    target.zuStartTime2 = null;
    target.zuEndTime1 = null;
    target.zuEndTime2 = null;
    target.tvPass = null;
    target.switchQu = null;
    target.switchHuan = null;
    target.zuTvCity = null;
    target.zuStartAddress = null;
    target.zuTvEndCity = null;
    target.zuTvEndAddress = null;

    // The listeners are removed so the views no longer hold references back to the fragment.
    view2131493542.setOnClickListener(null);
    view2131493542 = null;
    view2131493537.setOnClickListener(null);
    view2131493537 = null;
    view2131493544.setOnClickListener(null);
    view2131493544 = null;
    view2131493539.setOnClickListener(null);
    view2131493539 = null;
    view2131493540.setOnClickListener(null);
    view2131493540 = null;
  }
}
