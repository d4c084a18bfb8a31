/*
 * Binds MapWithoutZC's coupon layout, tip and number text views and six click targets from a
 * source view, and undoes it in unbind. The constructor looks each view up by id, failing if a
 * required one is missing, and routes clicks through DebouncingOnClickListener to the target's
 * methods. References to clicked views are kept so unbind can clear their listeners; unbind nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.garvoza.client.zhuanche.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.zhuanche.R;

public class MapWithoutZC_ViewBinding implements Unbinder {
  private MapWithoutZC target;

  /**
   * Kept only so unbind can detach the listeners set on these views.
   */
  private View tipValueView;
  private View likeView;
  private View tipsSubView;
  private View tipsAddView;
  private View numSubView;
  private View numAddView;

  @UiThread
  public MapWithoutZC_ViewBinding(final MapWithoutZC target, View source) {
    this.target = target;

    View view;
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    // The tip value view is both a bound field and a click target, so it is looked up once, cast
    // into tvTips, and given a listener calling showTip.
    view = Utils.findRequiredView(source, R.id.tipValue, "field 'tvTips' and method 'showTip'");
    target.tvTips = Utils.castView(view, R.id.tipValue, "field 'tvTips'", TextView.class);
    tipValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTip();
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.numValue, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like, "method 'toLike'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsSub, "method 'subTips'");
    tipsSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsAdd, "method 'addTips'");
    tipsAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    // Calls the target's sbuNum, matching the method name the target declares.
    view = Utils.findRequiredView(source, R.id.numSub, "method 'sbuNum'");
    numSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sbuNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.numAdd, "method 'addNum'");
    numAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWithoutZC target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCoupon = null;
    target.tvTips = null;
    target.tvNum = null;

    // Listeners are cleared before the references are dropped so the views no longer call into the
    // target being released.
    tipValueView.setOnClickListener(null);
    tipValueView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    tipsSubView.setOnClickListener(null);
    tipsSubView = null;
    tipsAddView.setOnClickListener(null);
    tipsAddView = null;
    numSubView.setOnClickListener(null);
    numSubView = null;
    numAddView.setOnClickListener(null);
    numAddView = null;
  }
}
