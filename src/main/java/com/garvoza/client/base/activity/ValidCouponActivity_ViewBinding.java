/*
 * Binds the toolbar and coupon list views of a ValidCouponActivity by id and routes clicks on the
 * toolbar_unuse view to its unUse method; unbind reverses all of this once.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class ValidCouponActivity_ViewBinding implements Unbinder {
  private ValidCouponActivity target;

  private View unUseView;

  @UiThread
  public ValidCouponActivity_ViewBinding(ValidCouponActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidCouponActivity_ViewBinding(final ValidCouponActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_unuse, "method 'unUse'");
    unUseView = view;
    // The debouncing listener drops a click that follows another too closely, so unUse is not
    // fired twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unUse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidCouponActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvCoupon = null;

    unUseView.setOnClickListener(null);
    unUseView = null;
  }
}
