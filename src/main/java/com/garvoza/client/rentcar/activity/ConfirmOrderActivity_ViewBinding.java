/*
 * Binds ConfirmOrderActivity's views and click handlers to its layout, and later releases them.
 * The one-argument constructor uses the window's decor view as the search root and passes it to
 * the two-argument constructor. That constructor looks up sixteen required views by id, casts each
 * one and stores it in the activity's fields. It also attaches debounced click listeners that call
 * toFeeDetails and switchPayType. unbind may run only once: it nulls the activity's view fields
 * and removes both listeners.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private ConfirmOrderActivity target;

  /**
   * The view with id ensure. It is kept here only so that unbind can remove the click listener it
   * was given.
   */
  private View view2131493042;

  /**
   * The view with id ll_type, kept here for the same reason.
   */
  private View view2131493162;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set;
    // otherwise each required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class. The quoted text only names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvSwitch = Utils.findRequiredViewAsType(source, R.id.rv_switch, "field 'rvSwitch'", RecyclerView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'tvCarName'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'tvCarType'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.zuche_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time2, "field 'tvStartTime2'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.zuche_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time2, "field 'tvEndTime2'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.quType = Utils.findRequiredViewAsType(source, R.id.qu_type, "field 'quType'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.huanType = Utils.findRequiredViewAsType(source, R.id.huan_type, "field 'huanType'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.imvCar = Utils.findRequiredViewAsType(source, R.id.imv_car, "field 'imvCar'", ImageView.class);
    // This view is used only for its click, so it is stored here and not in the activity.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toFeeDetails'");
    view2131493042 = view;
    // Butter Knife's debouncing listener ignores further clicks until a reset posted to the main
    // thread has run, so a quick double tap calls toFeeDetails once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeeDetails();
      }
    });
    // The pay-type row follows the same pattern and calls switchPayType.
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'switchPayType'");
    view2131493162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPayType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // A second call finds no target left and fails fast instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first; the local copy is used for the nulling below.
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree.
    target.toolbar = null;
    target.rvSwitch = null;
    target.tvCarName = null;
    target.tvCarType = null;
    target.tvStartTime = null;
    target.tvStartTime2 = null;
    target.tvEndTime = null;
    target.tvEndTime2 = null;
    target.tvPass = null;
    target.tvStartAddress = null;
    target.quType = null;
    target.tvEndAddress = null;
    target.huanType = null;
    target.tvTotalMoney = null;
    target.tvPayType = null;
    target.imvCar = null;

    // Removing the listeners stops the anonymous classes, which capture target, from holding the
    // activity through these views.
    view2131493042.setOnClickListener(null);
    view2131493042 = null;
    view2131493162.setOnClickListener(null);
    view2131493162 = null;
  }
}
