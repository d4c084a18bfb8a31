/*
 * Binds FreightVerifyActivity's views to its fields and routes taps on the create button to
 * create() through a debounced listener. The button is kept in view2131492930 only so unbind() can
 * remove that listener; unbind() then clears every field it set and refuses a second call.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class FreightVerifyActivity_ViewBinding implements Unbinder {
  private FreightVerifyActivity target;

  private View view2131492930;

  @UiThread
  public FreightVerifyActivity_ViewBinding(FreightVerifyActivity target) {
    // The decor view is the search root, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreightVerifyActivity_ViewBinding(final FreightVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, when the id is not found or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCaType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'tvCaType'", TextView.class);
    target.tvYuGuMoney = Utils.findRequiredViewAsType(source, R.id.yugu_money, "field 'tvYuGuMoney'", TextView.class);
    // returnMOneyView is bound without a type check, so any view with that id is accepted.
    target.returnMOneyView = Utils.findRequiredView(source, R.id.ll_money, "field 'returnMOneyView'");
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'tvRemark'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'create'");
    view2131492930 = view;
    // Taps arriving before the debouncing listener re-enables are dropped, so a quick double tap
    // runs create() once and does not submit the order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreightVerifyActivity target = this.target;
    // Throws on a second call, since a null target is the sign that bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvWay = null;
    target.scrollView = null;
    target.tvTime = null;
    target.tvCaType = null;
    target.tvYuGuMoney = null;
    target.returnMOneyView = null;
    target.tvMoney = null;
    target.tvMove = null;
    target.tvReceipt = null;
    target.tvRemark = null;
    target.tvTips = null;

    // The listener captures the activity, so removing it drops the button's reference to the
    // activity.
    view2131492930.setOnClickListener(null);
    view2131492930 = null;
  }
}
