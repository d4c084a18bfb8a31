/*
 * Connects PayRentActivity's views to its fields and its confirm button to toPay, and undoes that
 * in unbind. The constructor finds each required view under the given root, or under the window's
 * decor view when no root is given. It assigns five fields and keeps the clickable view so that
 * unbind can detach its listener. unbind may run only once: it clears the target and every
 * assigned field, and a second call throws.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class PayRentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private PayRentActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View zuEnsureView;

  @UiThread
  public PayRentActivity_ViewBinding(PayRentActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayRentActivity_ViewBinding(final PayRentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPreText = Utils.findRequiredViewAsType(source, R.id.tvPreText, "field 'tvPreText'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_rent_pay, "field 'rgPay'", RadioGroup.class);
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    // This view is bound only for its click; it is not stored in a field on the activity.
    view = Utils.findRequiredView(source, R.id.zu_ensure, "method 'toPay'");
    zuEnsureView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeated
    // taps do not each call toPay.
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
    PayRentActivity target = this.target;
    // Guard against a second unbind, which would otherwise act on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPreText = null;
    target.tvTotal = null;
    target.rgPay = null;
    target.tvPre = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    zuEnsureView.setOnClickListener(null);
    zuEnsureView = null;
  }
}
