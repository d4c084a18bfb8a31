/*
 * Binds PayActivity's fee views, payment radio group and buttons into the activity's fields. It
 * routes the addTips and pay_now clicks to addTips and toPay. The constructor fills the fields and
 * attaches the two click listeners. unbind clears the fields and detaches both listeners, and it
 * can run only once.
 */
package com.garvoza.client.daijia.activity;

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

import com.garvoza.client.daijia.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept so that unbind can detach the addTips click listener.
   */
  private View view2131492897;

  /**
   * Kept so that unbind can detach the pay_now click listener.
   */
  private View view2131493204;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the activity window's decor view as the lookup root, so any view in the layout is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time when the id is absent or the view is not of the
    // requested type. That guarantees non-null fields afterwards.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.service_cash, "field 'tvServiceFee'", TextView.class);
    target.tvGLFee = Utils.findRequiredViewAsType(source, R.id.guolu_fee, "field 'tvGLFee'", TextView.class);
    target.tvYcFee = Utils.findRequiredViewAsType(source, R.id.yc_fee, "field 'tvYcFee'", TextView.class);
    target.tvOtherFee = Utils.findRequiredViewAsType(source, R.id.other_fee, "field 'tvOtherFee'", TextView.class);
    target.tvPrePay = Utils.findRequiredViewAsType(source, R.id.pre_pay, "field 'tvPrePay'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    // Only the group is bound here. Its checked-change listener is attached later by the activity
    // in initOnCreate.
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'rbWx'", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.alipay_pay, "field 'rbAlipay'", RadioButton.class);
    target.rbSign = Utils.findRequiredViewAsType(source, R.id.pay_sign, "field 'rbSign'", RadioButton.class);
    target.rbUnionpay = Utils.findRequiredViewAsType(source, R.id.union_pay, "field 'rbUnionpay'", RadioButton.class);
    target.tvShouldPay = Utils.findRequiredViewAsType(source, R.id.shouldPay, "field 'tvShouldPay'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
    target.tvFinalPay = Utils.findRequiredViewAsType(source, R.id.finalPay, "field 'tvFinalPay'", TextView.class);
    // The debouncing listener drops a second tap that arrives before the first is handled, so one
    // burst of taps opens a single tip dialog.
    view = Utils.findRequiredView(source, R.id.addTips, "method 'addTips'");
    view2131492897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    // The same debouncing on pay_now keeps a double tap from opening two confirmation dialogs.
    view = Utils.findRequiredView(source, R.id.pay_now, "method 'toPay'");
    view2131493204 = view;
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
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbind.
    target.toolbar = null;
    target.tvServiceFee = null;
    target.tvGLFee = null;
    target.tvYcFee = null;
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

    // Both listeners capture the activity, so both are removed along with the stored views.
    view2131492897.setOnClickListener(null);
    view2131492897 = null;
    view2131493204.setOnClickListener(null);
    view2131493204 = null;
  }
}
