/*
 * Binds FeeDetailsActivity's views and click handlers to its layout, and releases them on unbind.
 * The two-argument constructor looks up each required view, casts it and assigns it to the
 * activity's field. The rent-money text view is both a field and the click target for showDay; the
 * confirm view is only the click target for ensure. Both clicked views are also kept here, so
 * unbind can remove their listeners after it has nulled the activity's fields. A second unbind
 * call throws.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class FeeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. A null value marks that unbind has already run.
   */
  private FeeDetailsActivity target;

  /**
   * The same object as target.tvRentMoney. It is kept separately so its listener can still be
   * removed after that field is nulled.
   */
  private View view2131493485;

  /**
   * The confirm view (zu_ensure), which is stored only here.
   */
  private View view2131493540;

  @UiThread
  public FeeDetailsActivity_ViewBinding(FeeDetailsActivity target) {
    // The decor view is the lookup root, so the content view must already be set; otherwise the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeeDetailsActivity_ViewBinding(final FeeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class; the quoted text only
    // names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFee1 = Utils.findRequiredViewAsType(source, R.id.rv_fee1, "field 'rvFee1'", RecyclerView.class);
    target.tvBasicPremium = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium, "field 'tvBasicPremium'", TextView.class);
    target.tvBasicPremium2 = Utils.findRequiredViewAsType(source, R.id.tv_basicPremium2, "field 'tvBasicPremium2'", TextView.class);
    target.tvCounterFee = Utils.findRequiredViewAsType(source, R.id.tv_counterFee, "field 'tvCounterFee'", TextView.class);
    target.tvCounterFee2 = Utils.findRequiredViewAsType(source, R.id.tv_counterFee2, "field 'tvCounterFee2'", TextView.class);
    target.tvIllegalDeposit = Utils.findRequiredViewAsType(source, R.id.tv_illegalDeposit, "field 'tvIllegalDeposit'", TextView.class);
    target.tvPregrant = Utils.findRequiredViewAsType(source, R.id.tv_pregrant, "field 'tvPregrant'", TextView.class);
    // The view is found once as a plain View and then cast, so one view serves both the field and
    // the showDay listener. The message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_rent_money, "field 'tvRentMoney' and method 'showDay'");
    // castView throws if this view is not a TextView.
    target.tvRentMoney = Utils.castView(view, R.id.tv_rent_money, "field 'tvRentMoney'", TextView.class);
    view2131493485 = view;
    // The debouncing listener ignores repeat clicks until a reset posted to the main thread has
    // run, so a double tap toggles the calendar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDay();
      }
    });
    target.tvTakeCar = Utils.findRequiredViewAsType(source, R.id.tv_take_car, "field 'tvTakeCar'", TextView.class);
    target.tvBackFee = Utils.findRequiredViewAsType(source, R.id.tv_back_fee, "field 'tvBackFee'", TextView.class);
    target.tvSiteShop = Utils.findRequiredViewAsType(source, R.id.tv_site_shop, "field 'tvSiteShop'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPreMoney = Utils.findRequiredViewAsType(source, R.id.pre_money, "field 'tvPreMoney'", TextView.class);
    // calendarView is declared as a plain View, so no cast is needed.
    target.calendarView = Utils.findRequiredView(source, R.id.rent_calendar, "field 'calendarView'");
    target.rentVp = Utils.findRequiredViewAsType(source, R.id.rent_vp, "field 'rentVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.zu_ensure, "method 'ensure'");
    view2131493540 = view;
    // A quick double tap on confirm reaches ensure once because of the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeDetailsActivity target = this.target;
    // Calling unbind twice throws here, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvFee1 = null;
    target.tvBasicPremium = null;
    target.tvBasicPremium2 = null;
    target.tvCounterFee = null;
    target.tvCounterFee2 = null;
    target.tvIllegalDeposit = null;
    target.tvPregrant = null;
    target.tvRentMoney = null;
    target.tvTakeCar = null;
    target.tvBackFee = null;
    target.tvSiteShop = null;
    target.tvTotal = null;
    target.tvPreMoney = null;
    target.calendarView = null;
    target.rentVp = null;

    // The field was nulled above, but the listener is still removed through this separate
    // reference.
    view2131493485.setOnClickListener(null);
    view2131493485 = null;
    view2131493540.setOnClickListener(null);
    view2131493540 = null;
  }
}
