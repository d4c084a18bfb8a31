/*
 * Connects PTPayActivity to its layout: each required view is found, stored in the activity's
 * fields, and three views get debounced click listeners that call toggleFee, lookWeight and toPay.
 * Those clickable views are also kept here, so unbind can detach their listeners and clear every
 * field, after which the activity holds no views.
 */
package com.garvoza.client.paotui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.paotui.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PTPayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private PTPayActivity target;

  /**
   * Holds the look_fee view so unbind can remove its listener.
   */
  private View view2131493181;

  /**
   * Holds the img_wen view so unbind can remove its listener.
   */
  private View view2131493122;

  /**
   * Holds the ensure view so unbind can remove its listener.
   */
  private View view2131493055;

  @UiThread
  public PTPayActivity_ViewBinding(PTPayActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PTPayActivity_ViewBinding(final PTPayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expand_pt_sub, "field 'expandableLayout'", ExpandableLayout.class);
    // look_fee is both a field and a click target, so it is found once as a plain View, cast for
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.look_fee, "field 'tvToggle' and method 'toggleFee'");
    target.tvToggle = Utils.castView(view, R.id.look_fee, "field 'tvToggle'", TextView.class);
    view2131493181 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFee();
      }
    });
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.wx, "field 'rbWx'", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'rbAlipay'", RadioButton.class);
    target.rbSign = Utils.findRequiredViewAsType(source, R.id.sign_pay, "field 'rbSign'", RadioButton.class);
    target.rbUnionpay = Utils.findRequiredViewAsType(source, R.id.union_pay, "field 'rbUnionpay'", RadioButton.class);
    target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvServiceFee'", TextView.class);
    target.tvGLFee = Utils.findRequiredViewAsType(source, R.id.tv_gl_fee, "field 'tvGLFee'", TextView.class);
    target.tvWeightFee = Utils.findRequiredViewAsType(source, R.id.weight_fee, "field 'tvWeightFee'", TextView.class);
    target.tvRunTime = Utils.findRequiredViewAsType(source, R.id.tv_run_time, "field 'tvRunTime'", TextView.class);
    target.tvRunMoney = Utils.findRequiredViewAsType(source, R.id.tv_run_money, "field 'tvRunMoney'", TextView.class);
    target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
    target.tvWaitMoney = Utils.findRequiredViewAsType(source, R.id.tv_wait_money, "field 'tvWaitMoney'", TextView.class);
    target.tvOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_other_fee, "field 'tvOtherFee'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvPrePay = Utils.findRequiredViewAsType(source, R.id.tv_prepay, "field 'tvPrePay'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.tvYcFee = Utils.findRequiredViewAsType(source, R.id.tv_yc_fee, "field 'tvYcFee'", TextView.class);
    // img_wen has no field; only its click is bound, to lookWeight.
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'lookWeight'");
    view2131493122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookWeight();
      }
    });
    // Debouncing here keeps a double tap on ensure from opening two confirmation dialogs.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toPay'");
    view2131493055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PTPayActivity target = this.target;
    // A second unbind fails fast instead of silently clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer references the activity.
    this.target = null;

    target.toolbar = null;
    target.tvPayMoney = null;
    target.expandableLayout = null;
    target.tvToggle = null;
    target.rgPay = null;
    target.rbWx = null;
    target.rbAlipay = null;
    target.rbSign = null;
    target.rbUnionpay = null;
    target.tvServiceFee = null;
    target.tvGLFee = null;
    target.tvWeightFee = null;
    target.tvRunTime = null;
    target.tvRunMoney = null;
    target.tvWaitTime = null;
    target.tvWaitMoney = null;
    target.tvOtherFee = null;
    target.tvCoupon = null;
    target.tvPrePay = null;
    target.tvMemo = null;
    target.tvYcFee = null;

    // Each listener reaches the activity through target, so removing them keeps the views from
    // holding the activity.
    view2131493181.setOnClickListener(null);
    view2131493181 = null;
    view2131493122.setOnClickListener(null);
    view2131493122 = null;
    view2131493055.setOnClickListener(null);
    view2131493055 = null;
  }
}
