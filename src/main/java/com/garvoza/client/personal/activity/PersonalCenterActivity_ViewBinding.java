/*
 * Connects PersonalCenterActivity's annotated fields and click methods to the views of its layout
 * and undoes that connection later. The constructor looks up each view by resource id, stores the
 * typed views in the activity's fields, and gives thirteen views a debouncing listener that calls
 * the matching handler on the activity; those thirteen views are also kept in this object's own
 * fields. unbind may run only once: it clears the activity fields, removes every listener and
 * drops the kept views.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private PersonalCenterActivity target;

  /**
   * Each viewNNN field holds one view that received a click listener, kept only so unbind can
   * later remove that listener.
   */
  private View view2131493292;

  private View view2131493261;

  private View view2131493257;

  private View view2131493263;

  private View view2131493269;

  private View view2131493267;

  private View view2131493270;

  private View view2131493264;

  private View view2131493265;

  private View view2131493268;

  private View view2131493271;

  private View view2131493262;

  private View view2131493272;

  /**
   * The one-argument form binds against the window's decor view, so every id is searched in the
   * whole activity hierarchy and the content view must already be set.
   */
  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its handler methods.
   */
  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has another type, so a layout change shows up here at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.personalLv = Utils.findRequiredViewAsType(source, R.id.personal_lv, "field 'personalLv'", ImageView.class);
    // personal_head is both a field and a click target, so it is found once, cast to ImageView
    // separately, and then given its listener.
    view = Utils.findRequiredView(source, R.id.personal_head, "field 'personalHead' and method 'toPersonalData'");
    target.personalHead = Utils.castView(view, R.id.personal_head, "field 'personalHead'", ImageView.class);
    view2131493292 = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPersonalData();
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    target.personalBalance = Utils.findRequiredViewAsType(source, R.id.personal_balance, "field 'personalBalance'", TextView.class);
    target.personalCoupon = Utils.findRequiredViewAsType(source, R.id.personal_coupon, "field 'personalCoupon'", TextView.class);
    target.personalNumber = Utils.findRequiredViewAsType(source, R.id.personal_number, "field 'personalNumber'", TextView.class);
    target.personalMileage = Utils.findRequiredViewAsType(source, R.id.personal_mileage, "field 'personalMileage'", TextView.class);
    // p_collect needs no cast because viewCollect is declared as a plain View.
    view = Utils.findRequiredView(source, R.id.p_collect, "field 'viewCollect' and method 'toCollect'");
    target.viewCollect = view;
    view2131493261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCollect();
      }
    });
    // From here on each view only carries a click method; the activity has no field for it, so the
    // kept viewNNN reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.p_account, "method 'toAccount'");
    view2131493257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_expand, "method 'toExpand'");
    view2131493263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_order, "method 'toOrder'");
    view2131493269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_lost, "method 'toLost'");
    view2131493267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLost();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_publish, "method 'toPublish'");
    view2131493270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_favor, "method 'toFavor'");
    view2131493264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFavor();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_invoice, "method 'toInvoice'");
    view2131493265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInvoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_message, "method 'toMessage'");
    view2131493268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_recharge, "method 'toRecharge'");
    view2131493271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_coupon, "method 'toCoupon'");
    view2131493262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCoupon();
      }
    });
    // Settings is the last of the thirteen click bindings; adding a new @OnClick to the activity
    // needs another block and another kept field in the same pattern.
    view = Utils.findRequiredView(source, R.id.p_settings, "method 'toSetUp'");
    view2131493272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the binding is
    // released.
    target.toolbar = null;
    target.personalLv = null;
    target.personalHead = null;
    target.personalName = null;
    target.personalBalance = null;
    target.personalCoupon = null;
    target.personalNumber = null;
    target.personalMileage = null;
    target.viewCollect = null;

    // Removing each listener breaks the path from the view to the captured target, and the kept
    // view is then dropped as well.
    view2131493292.setOnClickListener(null);
    view2131493292 = null;
    view2131493261.setOnClickListener(null);
    view2131493261 = null;
    view2131493257.setOnClickListener(null);
    view2131493257 = null;
    view2131493263.setOnClickListener(null);
    view2131493263 = null;
    view2131493269.setOnClickListener(null);
    view2131493269 = null;
    view2131493267.setOnClickListener(null);
    view2131493267 = null;
    view2131493270.setOnClickListener(null);
    view2131493270 = null;
    view2131493264.setOnClickListener(null);
    view2131493264 = null;
    view2131493265.setOnClickListener(null);
    view2131493265 = null;
    view2131493268.setOnClickListener(null);
    view2131493268 = null;
    view2131493271.setOnClickListener(null);
    view2131493271 = null;
    view2131493262.setOnClickListener(null);
    view2131493262 = null;
    view2131493272.setOnClickListener(null);
    view2131493272 = null;
  }
}
