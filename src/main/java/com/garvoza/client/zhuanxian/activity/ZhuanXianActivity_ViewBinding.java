/*
 * Wires the activity's layout views into its fields and routes taps on sixteen views to the
 * activity's handler methods, using ButterKnife's Unbinder contract. The constructor looks up each
 * view by id under a root view, casts it to the field's declared type, and stores it on the
 * activity. For each clickable view it also keeps the view in one of this binding's own fields and
 * installs a debouncing listener that calls the matching activity method. unbind() may run once
 * after construction; it clears the activity's view fields and detaches every listener it
 * installed.
 */
package com.garvoza.client.zhuanxian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;

public class ZhuanXianActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() sets it to null, and that null is how a second
   * unbind() is detected.
   */
  private ZhuanXianActivity target;

  /**
   * Views that received click listeners, kept only so unbind() can remove them. Some of the same
   * views also back activity fields, while tipsSub, tipsAdd, imv_phone, rl_remark, img_wen and
   * rl_time exist here purely as click targets.
   */
  private View startCityClick;
  private View endCityClick;
  private View startPlaceClick;
  private View endPlaceClick;
  private View carNumberClick;
  private View jiClick;
  private View changeClick;
  private View couponClick;
  private View ensureClick;
  private View tipValueClick;
  private View tipsSubClick;
  private View tipsAddClick;
  private View phoneClick;
  private View remarkClick;
  private View wenClick;
  private View timeClick;

  @UiThread
  public ZhuanXianActivity_ViewBinding(ZhuanXianActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // activity's layout must already be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhuanXianActivity_ViewBinding(final ZhuanXianActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error, so a layout change surfaces here at bind time
    // rather than later as a null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_type, "field 'mTabLayout'", TabLayout.class);
    // The view is looked up once and then cast, so the same instance serves as both tvStartCity
    // and the click target stored in startCityClick.
    View view = Utils.findRequiredView(source, R.id.start_city, "field 'tvStartCity' and method 'chooseStartCity'");
    target.tvStartCity = Utils.castView(view, R.id.start_city, "field 'tvStartCity'", TextView.class);
    startCityClick = view;
    // The debouncing listener drops clicks that arrive before ButterKnife re-enables clicking on a
    // later main-thread pass, so a fast double tap calls chooseStartCity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the final constructor parameter, not this.target, so the listener keeps the
        // activity reachable until unbind() removes it.
        target.chooseStartCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_city, "field 'tvEndCity' and method 'chooseEndCity'");
    target.tvEndCity = Utils.castView(view, R.id.end_city, "field 'tvEndCity'", TextView.class);
    endCityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndCity();
      }
    });
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.start_addr, "field 'tvStartAddr'", TextView.class);
    target.tvEndAddr = Utils.findRequiredViewAsType(source, R.id.end_addr, "field 'tvEndAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_place, "field 'tvStartPlace' and method 'chooseStart'");
    target.tvStartPlace = Utils.castView(view, R.id.start_place, "field 'tvStartPlace'", TextView.class);
    startPlaceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_place, "field 'tvEndPlace' and method 'chooseEnd'");
    target.tvEndPlace = Utils.castView(view, R.id.end_place, "field 'tvEndPlace'", TextView.class);
    endPlaceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEnd();
      }
    });
    // No cast is needed because viewCarNumber is declared as a plain View; the row itself is both
    // the field and the tap target.
    view = Utils.findRequiredView(source, R.id.ll_car_number, "field 'viewCarNumber' and method 'chooseNum'");
    target.viewCarNumber = view;
    carNumberClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ji, "field 'viewJi' and method 'jiHuo'");
    target.viewJi = view;
    jiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiHuo();
      }
    });
    target.imvNum = Utils.findRequiredViewAsType(source, R.id.num_imv, "field 'imvNum'", ImageView.class);
    target.tvNumType = Utils.findRequiredViewAsType(source, R.id.use_number_type, "field 'tvNumType'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'viewChange' and method 'startEndChange'");
    target.viewChange = view;
    changeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEndChange();
      }
    });
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'tvTotalNumber'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.coupon_money, "field 'tvCoupon' and method 'choiceCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    couponClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCoupon();
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.tvToName = Utils.findRequiredViewAsType(source, R.id.user_to_name, "field 'tvToName'", TextView.class);
    target.tvToPhone = Utils.findRequiredViewAsType(source, R.id.user_to_phone, "field 'tvToPhone'", TextView.class);
    // Debouncing here means a rapid double tap on the confirm button reaches createOrder only
    // once.
    view = Utils.findRequiredView(source, R.id.ensure, "field 'btnEnsure' and method 'createOrder'");
    target.btnEnsure = Utils.castView(view, R.id.ensure, "field 'btnEnsure'", Button.class);
    ensureClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipValue, "field 'tvTips' and method 'showTip'");
    target.tvTips = Utils.castView(view, R.id.tipValue, "field 'tvTips'", TextView.class);
    tipValueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTip();
      }
    });
    // Bound only for its method, so no activity field is set and tipsSubClick is the sole
    // reference this binding keeps.
    view = Utils.findRequiredView(source, R.id.tipsSub, "method 'subTips'");
    tipsSubClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsAdd, "method 'addTips'");
    tipsAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_phone, "method 'toContacts'");
    phoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark, "method 'toMemo'");
    remarkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'toFeeDetail'");
    wenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeeDetail();
      }
    });
    // Last binding in the constructor; a missing id anywhere above throws before this point,
    // leaving some activity fields already assigned and the rest unset.
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    timeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so it can be cleared first, then the activity's fields are
    // reset through the local.
    ZhuanXianActivity target = this.target;
    // A second unbind() fails here with a clear message instead of a NullPointerException on the
    // already-null click fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the views be collected with the window; any activity code
    // touching these fields after unbind() sees null.
    target.toolbar = null;
    target.mTabLayout = null;
    target.tvStartCity = null;
    target.tvEndCity = null;
    target.tvStartAddr = null;
    target.tvEndAddr = null;
    target.tvStartPlace = null;
    target.tvEndPlace = null;
    target.viewCarNumber = null;
    target.viewJi = null;
    target.imvNum = null;
    target.tvNumType = null;
    target.tvUserPhone = null;
    target.tvUserName = null;
    target.viewChange = null;
    target.tvTotalNumber = null;
    target.tvRemark = null;
    target.tvTime = null;
    target.priceState = null;
    target.tvCoupon = null;
    target.totalMoney = null;
    target.tvToName = null;
    target.tvToPhone = null;
    target.btnEnsure = null;
    target.tvTips = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // captured target, then the binding drops its own reference.
    startCityClick.setOnClickListener(null);
    startCityClick = null;
    endCityClick.setOnClickListener(null);
    endCityClick = null;
    startPlaceClick.setOnClickListener(null);
    startPlaceClick = null;
    endPlaceClick.setOnClickListener(null);
    endPlaceClick = null;
    carNumberClick.setOnClickListener(null);
    carNumberClick = null;
    jiClick.setOnClickListener(null);
    jiClick = null;
    changeClick.setOnClickListener(null);
    changeClick = null;
    couponClick.setOnClickListener(null);
    couponClick = null;
    ensureClick.setOnClickListener(null);
    ensureClick = null;
    tipValueClick.setOnClickListener(null);
    tipValueClick = null;
    tipsSubClick.setOnClickListener(null);
    tipsSubClick = null;
    tipsAddClick.setOnClickListener(null);
    tipsAddClick = null;
    phoneClick.setOnClickListener(null);
    phoneClick = null;
    remarkClick.setOnClickListener(null);
    remarkClick = null;
    wenClick.setOnClickListener(null);
    wenClick = null;
    timeClick.setOnClickListener(null);
    timeClick = null;
  }
}
