/*
 * Wires PayActivity's view fields and its two click handlers to views found under a root view, and
 * clears them all in unbind. Each field lookup fails at once if its id is missing or has the wrong
 * type. The handlers for the add-tip and pay buttons call addTips and toPay, and the listener
 * keeps their references so unbind can detach them. unbind may run only once per binding.
 */
package com.garvoza.client.zhuanche.activity;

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

import com.garvoza.client.zhuanche.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private PayActivity target;

  /**
   * Kept so unbind can remove the add-tip click listener.
   */
  private View view2131492897;

  /**
   * Kept so unbind can remove the pay click listener.
   */
  private View view2131493234;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Searches the whole activity window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or not of the given class, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.service_cash, "field 'tvServiceFee'", TextView.class);
    target.tvGLFee = Utils.findRequiredViewAsType(source, R.id.guolu_fee, "field 'tvGLFee'", TextView.class);
    target.tvYCFee = Utils.findRequiredViewAsType(source, R.id.yc_fee, "field 'tvYCFee'", TextView.class);
    target.tvOtherFee = Utils.findRequiredViewAsType(source, R.id.other_fee, "field 'tvOtherFee'", TextView.class);
    target.tvPrePay = Utils.findRequiredViewAsType(source, R.id.pre_pay, "field 'tvPrePay'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'rbWx'", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.alipay_pay, "field 'rbAlipay'", RadioButton.class);
    target.rbSign = Utils.findRequiredViewAsType(source, R.id.pay_sign, "field 'rbSign'", RadioButton.class);
    target.rbUnionpay = Utils.findRequiredViewAsType(source, R.id.union_pay, "field 'rbUnionpay'", RadioButton.class);
    target.tvShouldPay = Utils.findRequiredViewAsType(source, R.id.shouldPay, "field 'tvShouldPay'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
    target.tvFinalPay = Utils.findRequiredViewAsType(source, R.id.finalPay, "field 'tvFinalPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addTips, "method 'addTips'");
    view2131492897 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two tip
    // dialogs or two pay confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_now, "method 'toPay'");
    view2131493234 = view;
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
    PayActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvServiceFee = null;
    target.tvGLFee = null;
    target.tvYCFee = null;
    target.tvOtherFee = null;
    target.tvPrePay = null;
    target.tvCoupon = null;
    target.rgPay = null;
    target.rbWx = null;
    target.rbAlipay = null;
    target.rbSign = null;
    target.rbUnionpay = null;
    target.tvShouldPay = null;
    target.tvTips = null;
    target.tvFinalPay = null;

    // Removing the listeners stops the views from holding the activity through the click
    // callbacks.
    view2131492897.setOnClickListener(null);
    view2131492897 = null;
    view2131493234.setOnClickListener(null);
    view2131493234 = null;
  }
}
