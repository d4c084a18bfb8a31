/*
 * Connects a RentOrderDetailsActivity's layout to the activity's view fields and attaches its
 * click handlers. The constructor looks up each required view under a root view and stores it in
 * the activity. Eight of those views also get a DebouncingOnClickListener that calls an activity
 * method. Butterknife's debouncing listener ignores clicks that come too quickly after the
 * previous one. The same views are kept in this object's own fields so that unbind can later
 * remove the listeners and clear every reference. Call unbind once, when the activity's views are
 * no longer used.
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

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;

public class RentOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; unbind sets it to null, and a later unbind
   * call uses that null to detect that the bindings were already cleared.
   */
  private RentOrderDetailsActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; they are set
   * only in the constructor and cleared only in unbind.
   */
  private View view2131493431;

  private View view2131493426;

  private View view2131493483;

  private View view2131493469;

  private View view2131493470;

  private View view2131493500;

  private View view2131493459;

  private View view2131493430;

  /**
   * Uses the window's decor view as the root to search, so the activity must already have set its
   * content view before this runs, or the required lookups fail.
   */
  @UiThread
  public RentOrderDetailsActivity_ViewBinding(RentOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed sequence and each required one throws if its id is missing under
   * source, so a layout without any of these ids stops construction at the first missing one.
   */
  @UiThread
  public RentOrderDetailsActivity_ViewBinding(final RentOrderDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each value is copied into its own field before the
    // variable is reassigned.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rvFee1 = Utils.findRequiredViewAsType(source, R.id.rv_fee1, "field 'rvFee1'", RecyclerView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.imvCar = Utils.findRequiredViewAsType(source, R.id.imv_car, "field 'imvCar'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'tvCarName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'tvType'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.zuche_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time2, "field 'tvStartTime2'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.zuche_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time2, "field 'tvEndTime2'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEndAddress'", TextView.class);
    target.tvRentMoney = Utils.findRequiredViewAsType(source, R.id.tv_rent_money, "field 'tvRentMoney'", TextView.class);
    target.tvBasicPremium = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium, "field 'tvBasicPremium'", TextView.class);
    target.tvBasicPremium2 = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'", TextView.class);
    target.tvCounterFee2 = Utils.findRequiredViewAsType(source, R.id.tv_counterFee2, "field 'tvCounterFee2'", TextView.class);
    target.tvTakeCar = Utils.findRequiredViewAsType(source, R.id.tv_take_car, "field 'tvTakeCar'", TextView.class);
    target.tvBackFee = Utils.findRequiredViewAsType(source, R.id.tv_back_fee, "field 'tvBackFee'", TextView.class);
    target.tvSiteShop = Utils.findRequiredViewAsType(source, R.id.tv_site_shop, "field 'tvSiteShop'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.layoutRate = Utils.findRequiredView(source, R.id.rate, "field 'layoutRate'");
    target.layoutPapers = Utils.findRequiredView(source, R.id.papers, "field 'layoutPapers'");
    target.layoutReview = Utils.findRequiredView(source, R.id.review, "field 'layoutReview'");
    target.rkTake = Utils.findRequiredView(source, R.id.rl_take, "field 'rkTake'");
    // This view is both stored on the activity as ensureCancel and given a click handler, so
    // unbind clears it in two places: the activity field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order2, "field 'ensureCancel' and method 'cancelOrder2'");
    target.ensureCancel = view;
    view2131493431 = view;
    // The listener calls the target captured as the final constructor parameter, so it keeps
    // reaching the activity until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder2();
      }
    });
    target.rvBack = Utils.findRequiredView(source, R.id.rl_back, "field 'rvBack'");
    target.tvMoneyTotal = Utils.findRequiredViewAsType(source, R.id.tv_money_total, "field 'tvMoneyTotal'", TextView.class);
    target.tvMoneyPre = Utils.findRequiredViewAsType(source, R.id.tv_money_pre, "field 'tvMoneyPre'", TextView.class);
    target.tvPreText = Utils.findRequiredViewAsType(source, R.id.tv_pre_text, "field 'tvPreText'", TextView.class);
    target.rlPay = Utils.findRequiredView(source, R.id.rl_pay, "field 'rlPay'");
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.tvRateText = Utils.findRequiredViewAsType(source, R.id.tv_rate_text, "field 'tvRateText'", TextView.class);
    target.tvRegulation = Utils.findRequiredViewAsType(source, R.id.tv_regulation, "field 'tvRegulation'", TextView.class);
    target.tvDamage = Utils.findRequiredViewAsType(source, R.id.tv_damage, "field 'tvDamage'", TextView.class);
    target.tvIllegalDeposit = Utils.findRequiredViewAsType(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'", TextView.class);
    target.tvPregrant = Utils.findRequiredViewAsType(source, R.id.tv_pregrant, "field 'tvPregrant'", TextView.class);
    target.tvForegift = Utils.findRequiredViewAsType(source, R.id.tv_foregift, "field 'tvForegift'", TextView.class);
    target.tvRegulation2 = Utils.findRequiredViewAsType(source, R.id.tv_regulation2, "field 'tvRegulation2'", TextView.class);
    target.tvDamage2 = Utils.findRequiredViewAsType(source, R.id.tv_damage2, "field 'tvDamage2'", TextView.class);
    target.tvIllegalDeposit2 = Utils.findRequiredViewAsType(source, R.id.tv_illegalDeposit2, "field 'tvIllegalDeposit2'", TextView.class);
    target.tvPregrant2 = Utils.findRequiredViewAsType(source, R.id.tv_pregrant2, "field 'tvPregrant2'", TextView.class);
    target.tvForegift2 = Utils.findRequiredViewAsType(source, R.id.tv_foregift2, "field 'tvForegift2'", TextView.class);
    target.rateMemoLayout = Utils.findRequiredView(source, R.id.rate_memo_layout, "field 'rateMemoLayout'");
    // Bound only for its click handler: the activity gets no field for this view, and only this
    // object keeps it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'preBack'");
    view2131493426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relet, "method 'relet'");
    view2131493483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'toPay'");
    view2131493469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_cancel, "method 'payCancel'");
    view2131493470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_rate, "method 'toRate'");
    view2131493500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'toNavigation'");
    view2131493459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNavigation();
      }
    });
    // This view is tv_cancel_order and calls takeCarCancel, which is a different handler from the
    // one on tv_cancel_order2 above.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "method 'takeCarCancel'");
    view2131493430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeCarCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RentOrderDetailsActivity target = this.target;
    // A second call fails here instead of going on to call methods on the view fields, which were
    // set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails at the check above even if
    // this call stops part way.
    this.target = null;

    // Setting the activity's view fields to null means the activity no longer holds views from
    // this layout after unbinding.
    target.toolbar = null;
    target.rootView = null;
    target.tvStatus = null;
    target.rvFee1 = null;
    target.tvOrder = null;
    target.imvCar = null;
    target.tvCarName = null;
    target.tvType = null;
    target.tvStartTime = null;
    target.tvStartTime2 = null;
    target.tvEndTime = null;
    target.tvEndTime2 = null;
    target.tvPass = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.tvRentMoney = null;
    target.tvBasicPremium = null;
    target.tvBasicPremium2 = null;
    target.tvCounterFee2 = null;
    target.tvTakeCar = null;
    target.tvBackFee = null;
    target.tvSiteShop = null;
    target.tvTotal = null;
    target.layoutRate = null;
    target.layoutPapers = null;
    target.layoutReview = null;
    target.rkTake = null;
    target.ensureCancel = null;
    target.rvBack = null;
    target.tvMoneyTotal = null;
    target.tvMoneyPre = null;
    target.tvPreText = null;
    target.rlPay = null;
    target.ratingBar = null;
    target.tvRateText = null;
    target.tvRegulation = null;
    target.tvDamage = null;
    target.tvIllegalDeposit = null;
    target.tvPregrant = null;
    target.tvForegift = null;
    target.tvRegulation2 = null;
    target.tvDamage2 = null;
    target.tvIllegalDeposit2 = null;
    target.tvPregrant2 = null;
    target.tvForegift2 = null;
    target.rateMemoLayout = null;

    // The listeners hold the activity, so removing them keeps the views from holding it; each
    // field is then set to null so this object releases the view too.
    view2131493431.setOnClickListener(null);
    view2131493431 = null;
    view2131493426.setOnClickListener(null);
    view2131493426 = null;
    view2131493483.setOnClickListener(null);
    view2131493483 = null;
    view2131493469.setOnClickListener(null);
    view2131493469 = null;
    view2131493470.setOnClickListener(null);
    view2131493470 = null;
    view2131493500.setOnClickListener(null);
    view2131493500 = null;
    view2131493459.setOnClickListener(null);
    view2131493459 = null;
    view2131493430.setOnClickListener(null);
    view2131493430 = null;
  }
}
