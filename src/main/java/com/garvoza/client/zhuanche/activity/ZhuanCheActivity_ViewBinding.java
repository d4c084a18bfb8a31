/*
 * Wires the activity's views and click handlers to a view tree, and releases them again. The
 * constructor looks up each required view by id and stores three of them in the activity's fields.
 * It also attaches debouncing click listeners that call activity methods. unbind clears all of it.
 * The view fields hold the clicked views only so unbind can detach their listeners, and a second
 * unbind throws IllegalStateException.
 */
package com.garvoza.client.zhuanche.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.zhuanche.R;

public class ZhuanCheActivity_ViewBinding implements Unbinder {
  private ZhuanCheActivity target;

  private View view2131493391;

  private View view2131493165;

  private View view2131493394;

  private View view2131493393;

  private View view2131493216;

  private View view2131493215;

  @UiThread
  public ZhuanCheActivity_ViewBinding(ZhuanCheActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhuanCheActivity_ViewBinding(final ZhuanCheActivity target, View source) {
    this.target = target;

    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    View view;
    // The tip view is both a field and a click target, so it is fetched once as a plain View and
    // then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tipValue, "field 'tvTips' and method 'showTip'");
    target.tvTips = Utils.castView(view, R.id.tipValue, "field 'tvTips'", TextView.class);
    view2131493391 = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a fast
    // double tap calls showTip only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTip();
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.numValue, "field 'tvNum'", TextView.class);
    // Views used only for clicks are kept in the view fields so unbind can remove their listeners
    // later; the activity holds no reference to them.
    view = Utils.findRequiredView(source, R.id.like, "method 'toLike'");
    view2131493165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsSub, "method 'subTips'");
    view2131493394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsAdd, "method 'addTips'");
    view2131493393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.numSub, "method 'sbuNum'");
    view2131493216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sbuNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.numAdd, "method 'addNum'");
    view2131493215 = view;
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
    ZhuanCheActivity target = this.target;
    // target is cleared on the first call, so a second call fails here before it touches the
    // already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCoupon = null;
    target.tvTips = null;
    target.tvNum = null;

    // Removing each listener drops the anonymous class that captures the activity, so these views
    // no longer keep it reachable.
    view2131493391.setOnClickListener(null);
    view2131493391 = null;
    view2131493165.setOnClickListener(null);
    view2131493165 = null;
    view2131493394.setOnClickListener(null);
    view2131493394 = null;
    view2131493393.setOnClickListener(null);
    view2131493393 = null;
    view2131493216.setOnClickListener(null);
    view2131493216 = null;
    view2131493215.setOnClickListener(null);
    view2131493215 = null;
  }
}
