/*
 * Connects a RechargeActivity to its layout. The constructor finds the toolbar, three account text
 * views, the amount field, two radio groups and three payment radio buttons by id, and stores each
 * one in a field of the activity. It then sets a listener on the confirm view so that a click
 * calls recharge(). unbind() undoes this once: it nulls the fields and removes the listener. The
 * confirm view is kept in rechargeEnsureView so that unbind can reach it.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View rechargeEnsureView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set; an id that is
   * not found there makes the lookup fail.
   */
  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is absent or the view has a different type, and the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.recharge_account, "field 'tvAccount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.recharge_name, "field 'tvName'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.recharge_balance, "field 'tvBalance'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.rc_et_money, "field 'etMoney'", EditText.class);
    target.rgMoney = Utils.findRequiredViewAsType(source, R.id.rg_money, "field 'rgMoney'", RadioGroup.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rbAlipay'", RadioButton.class);
    target.rbWechat = Utils.findRequiredViewAsType(source, R.id.rb_wechat, "field 'rbWechat'", RadioButton.class);
    target.rbUnionpay = Utils.findRequiredViewAsType(source, R.id.rb_unionpay, "field 'rbUnionpay'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.recharge_ensure, "method 'recharge'");
    rechargeEnsureView = view;
    // The debouncing listener drops further clicks that come in quick succession, so a fast double
    // tap starts one recharge rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind() call fails here instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAccount = null;
    target.tvName = null;
    target.tvBalance = null;
    target.etMoney = null;
    target.rgMoney = null;
    target.rgType = null;
    target.rbAlipay = null;
    target.rbWechat = null;
    target.rbUnionpay = null;

    rechargeEnsureView.setOnClickListener(null);
    rechargeEnsureView = null;
  }
}
