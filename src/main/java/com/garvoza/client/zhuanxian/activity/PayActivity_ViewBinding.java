/*
 * Connects PayActivity's fields and click handlers to the views in a source tree, and detaches
 * them again. The constructor looks up each required view by id and assigns it to the activity's
 * field. It also attaches debounced click listeners that call addTips and toPay. unbind nulls
 * every field and listener, and the target field marks whether binding is still active.
 */
package com.garvoza.client.zhuanxian.activity;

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

import com.garvoza.client.zhuanxian.R;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, which makes a second unbind detectable.
     */
    private PayActivity target;
    /**
     * Kept so that unbind can remove the listener from the same view.
     */
    private View viewAddTips;
    private View viewPayNow;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // Binds against the window's decor view, so every id must exist anywhere in the activity's
        // layout.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or has the wrong type, naming the field in the
        // message.
        target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'toolbar'",Toolbar.class);
        target.tvServiceFee = Utils.findRequiredViewAsType(source,R.id.service_cash,"field 'tvServiceFee'", TextView.class);
        target.tvGLFee = Utils.findRequiredViewAsType(source,R.id.guolu_fee,"field 'tvGLFee'", TextView.class);
        target.tvYCFee = Utils.findRequiredViewAsType(source,R.id.yc_fee,"field 'tvYCFee'", TextView.class);
        target.tvOtherFee = Utils.findRequiredViewAsType(source,R.id.other_fee,"field 'tvOtherFee'", TextView.class);
        target.tvPrePay = Utils.findRequiredViewAsType(source,R.id.pre_pay,"field 'tvPrePay'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source,R.id.coupon_money,"field 'tvCoupon'", TextView.class);
        target.rgPay = Utils.findRequiredViewAsType(source,R.id.rg_pay,"field 'rgPay'", RadioGroup.class);
        target.rbWx = Utils.findRequiredViewAsType(source,R.id.wx_pay,"field 'rbWx'", RadioButton.class);
        target.rbAlipay = Utils.findRequiredViewAsType(source,R.id.alipay_pay,"field 'rbAlipay'", RadioButton.class);
        target.rbSign = Utils.findRequiredViewAsType(source,R.id.pay_sign,"field 'rbSign'", RadioButton.class);
        target.rbUnionpay = Utils.findRequiredViewAsType(source,R.id.union_pay,"field 'rbUnionpay'",RadioButton.class);
        target.tvShouldPay = Utils.findRequiredViewAsType(source,R.id.shouldPay,"field 'tvShouldPay'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source,R.id.tips,"field 'tvTips'", TextView.class);
        target.tvFinalPay = Utils.findRequiredViewAsType(source,R.id.finalPay,"field 'tvFinalPay'", TextView.class);

        viewAddTips = Utils.findRequiredView(source,R.id.addTips,"method 'addTips'");
        // The debouncing listener drops rapid repeat taps, so one tap opens a single tip dialog.
        viewAddTips.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addTips();
            }
        });

        viewPayNow = Utils.findRequiredView(source, R.id.pay_now, "method 'toPay'");
        // Debounced too, so a double tap does not show two pay confirmations.
        viewPayNow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toPay();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PayActivity payActivity = target;

        // Calling unbind a second time throws instead of clearing the fields again.
        if(payActivity == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so that a repeated call reaches the check above.
        target = null;

        payActivity.toolbar =null;
        payActivity.tvServiceFee =null;
        payActivity.tvGLFee = null;
        payActivity.tvYCFee = null;
        payActivity.tvOtherFee = null;
        payActivity.tvPrePay = null;
        payActivity.tvCoupon = null;
        payActivity.rgPay = null;
        payActivity.rbWx = null;
        payActivity.rbAlipay =null;
        payActivity.rbSign = null;
        payActivity.rbUnionpay = null;
        payActivity.tvShouldPay = null;
        payActivity.tvTips = null;
        payActivity.tvFinalPay = null;

        // Removing the listeners releases the anonymous classes that still hold the activity.
        viewAddTips.setOnClickListener(null);
        viewAddTips =null;
        viewPayNow.setOnClickListener(null);
        viewPayNow =null;
    }
}
