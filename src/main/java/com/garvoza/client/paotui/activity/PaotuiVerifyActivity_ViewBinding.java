/*
 * Connects the views of a PaotuiVerifyActivity layout to the activity's fields and routes user
 * input on some of them to the activity's methods, and unbind later reverses both steps. The
 * constructor searches a root view for each required id and casts the result when the field is
 * narrower than View. It keeps every view that receives a listener in a private field so unbind
 * can detach that listener. Construct it on the UI thread once the layout is in place, and call
 * unbind once, because a second call throws.
 */
package com.garvoza.client.paotui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;

/**
 * Works as a ButterKnife Unbinder: the activity keeps the instance and calls unbind when its views
 * must be released.
 */
public class PaotuiVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind treats null here as the sign that
   * bindings are already cleared.
   */
  private PaotuiVerifyActivity target;

  /**
   * This field and the fourteen like it below each hold one view that got a listener, kept only so
   * unbind can remove that listener afterwards.
   */
  private View view2131493055;

  private View view2131493288;

  private View view2131493272;

  private View view2131493243;

  private View view2131493283;

  private View view2131493513;

  private View view2131492975;

  private View view2131493076;

  private View view2131492998;

  private View view2131493122;

  private View view2131493285;

  private View view2131493269;

  private View view2131492976;

  private View view2131492992;

  private View view2131492993;

  /**
   * Annotated for the UI thread because it reads the window and sets listeners on views.
   */
  @UiThread
  public PaotuiVerifyActivity_ViewBinding(PaotuiVerifyActivity target) {
    // Uses the window's decor view as the search root so every id anywhere in the activity's
    // window can be found, which means getWindow must already return a window whose content holds
    // this layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaotuiVerifyActivity_ViewBinding(final PaotuiVerifyActivity target, View source) {
    this.target = target;

    // Reused scratch reference for each view that also gets a listener, so a single lookup serves
    // both the field and the listener.
    View view;
    // ButterKnife's findRequiredView throws IllegalStateException when the id is absent under
    // source, and the quoted text names the field in that message.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // findRequiredViewAsType also checks the class, so a layout that puts another widget type
    // under this id fails here rather than later.
    target.statePrice = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'statePrice'", MultiStateView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and the handler because this one view feeds both the
    // btnEnsure field and the ensureOrder callback.
    view = Utils.findRequiredView(source, R.id.ensure, "field 'btnEnsure' and method 'ensureOrder'");
    // castView narrows the view already found instead of searching again, and it fails with the
    // same kind of message if the view is not a Button.
    target.btnEnsure = Utils.castView(view, R.id.ensure, "field 'btnEnsure'", Button.class);
    // Kept so unbind can clear this listener even after target.btnEnsure has been nulled.
    view2131493055 = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its reset runs on the
    // main thread, so a quick double tap calls ensureOrder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ensureOrder();
      }
    });
    target.ptRV = Utils.findRequiredViewAsType(source, R.id.pt_rv, "field 'ptRV'", RecyclerView.class);
    target.llNeed = Utils.findRequiredView(source, R.id.ll_need, "field 'llNeed'");
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.buy_title, "field 'tvBuy'", TextView.class);
    target.etBuy = Utils.findRequiredViewAsType(source, R.id.buy_edit, "field 'etBuy'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pt_start_place, "field 'ptStartPlace' and method 'toStartPlace'");
    target.ptStartPlace = Utils.castView(view, R.id.pt_start_place, "field 'ptStartPlace'", TextView.class);
    view2131493288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStartPlace();
      }
    });
    target.startDetailView = Utils.findRequiredView(source, R.id.start_detail_view, "field 'startDetailView'");
    target.startPlace = Utils.findRequiredView(source, R.id.start_place_con, "field 'startPlace'");
    target.etStartDetail = Utils.findRequiredViewAsType(source, R.id.start_detail, "field 'etStartDetail'", EditText.class);
    target.tvST = Utils.findRequiredViewAsType(source, R.id.start_title, "field 'tvST'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pt_end_place, "field 'ptEndPlace' and method 'toEndPlace'");
    target.ptEndPlace = Utils.castView(view, R.id.pt_end_place, "field 'ptEndPlace'", TextView.class);
    view2131493272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndPlace();
      }
    });
    target.endPlace = Utils.findRequiredView(source, R.id.end_place_con, "field 'endPlace'");
    target.endDetailView = Utils.findRequiredView(source, R.id.end_detail_view, "field 'endDetailView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.end_title, "field 'tvTitle'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.end_detail, "field 'etDetail'", EditText.class);
    target.sPhoneView = Utils.findRequiredView(source, R.id.s_phone_view, "field 'sPhoneView'");
    target.sContractTitle = Utils.findRequiredViewAsType(source, R.id.start_contract_txt, "field 'sContractTitle'", TextView.class);
    target.startContractPhone = Utils.findRequiredViewAsType(source, R.id.start_contract_phone, "field 'startContractPhone'", EditText.class);
    target.startContractName = Utils.findRequiredViewAsType(source, R.id.start_contract_name, "field 'startContractName'", EditText.class);
    target.ePhoneView = Utils.findRequiredView(source, R.id.end_phone_view, "field 'ePhoneView'");
    target.eContractTitle = Utils.findRequiredViewAsType(source, R.id.end_contract_txt, "field 'eContractTitle'", TextView.class);
    target.endContractPhone = Utils.findRequiredViewAsType(source, R.id.end_contract_phone, "field 'endContractPhone'", EditText.class);
    target.endContractName = Utils.findRequiredViewAsType(source, R.id.end_contract_name, "field 'endContractName'", EditText.class);
    target.weightView = Utils.findRequiredView(source, R.id.view_weight, "field 'weightView'");
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    // photoView is declared as plain View, so no cast is needed and any widget type under this id
    // is accepted.
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'choicePhoto'");
    target.photoView = view;
    view2131493243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choicePhoto();
      }
    });
    // Clicking the whole pt_set_time_rel container calls choiceTime, and the container is also
    // stored as timeView.
    view = Utils.findRequiredView(source, R.id.pt_set_time_rel, "field 'timeView' and method 'choiceTime'");
    target.timeView = view;
    view2131493283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.pt_out_time_txt, "field 'tvTimeTitle'", TextView.class);
    target.appointTime = Utils.findRequiredViewAsType(source, R.id.pt_out_time, "field 'appointTime'", TextView.class);
    target.thingsView = Utils.findRequiredView(source, R.id.rl_things, "field 'thingsView'");
    target.priceView = Utils.findRequiredView(source, R.id.price_con, "field 'priceView'");
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'etPrice'", EditText.class);
    // This view is the only one here that reports state instead of clicks, so it is cast to
    // CheckBox for the field and to CompoundButton for the listener.
    view = Utils.findRequiredView(source, R.id.unknown_price, "field 'cbUnknownPrice' and method 'checkPrice'");
    target.cbUnknownPrice = Utils.castView(view, R.id.unknown_price, "field 'cbUnknownPrice'", CheckBox.class);
    view2131493513 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every change of checked state, including one made in code through setChecked,
        // not only on taps.
        target.checkPrice(isChecked);
      }
    });
    target.rewardView = Utils.findRequiredView(source, R.id.reward_con, "field 'rewardView'");
    target.etReward = Utils.findRequiredViewAsType(source, R.id.edit_reward, "field 'etReward'", EditText.class);
    target.serviceView = Utils.findRequiredView(source, R.id.service_view, "field 'serviceView'");
    target.phoneCenter = Utils.findRequiredView(source, R.id.phone_center, "field 'phoneCenter'");
    target.etThings = Utils.findRequiredViewAsType(source, R.id.et_things, "field 'etThings'", EditText.class);
    target.hintTakePhoto = Utils.findRequiredViewAsType(source, R.id.hint_take_photo, "field 'hintTakePhoto'", TextView.class);
    // The view with id change_icon is stored under the name changePlace and calls changeSite when
    // clicked.
    view = Utils.findRequiredView(source, R.id.change_icon, "field 'changePlace' and method 'changeSite'");
    target.changePlace = view;
    view2131492975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSite();
      }
    });
    target.ptServiceRv = Utils.findRequiredViewAsType(source, R.id.pt_service_rv, "field 'ptServiceRv'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.rvFiltrate = Utils.findRequiredViewAsType(source, R.id.rv_filtrate, "field 'rvFiltrate'", RecyclerView.class);
    // Clicking the filtrate view calls hide, and the view is also kept as a field.
    view = Utils.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
    target.filtrate = view;
    view2131493076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide();
      }
    });
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.pt_photo_rv, "field 'rvPhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.coupon_money, "field 'tvCoupon' and method 'choiceCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    view2131492998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCoupon();
      }
    });
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'tvTotalMoney'", TextView.class);
    // Views bound only for a handler get no field on target, so this private field is the only
    // reference left for unbind.
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'toFeeDetail'");
    view2131493122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_start_common, "method 'toStartCommon'");
    view2131493285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStartCommon();
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_end_common, "method 'toEndCommon'");
    view2131493269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndCommon();
      }
    });
    // Found only to receive the changePhone handler, and like the three lookups around it, it
    // stores nothing on the activity.
    view = Utils.findRequiredView(source, R.id.change_phone_icon, "method 'changePhone'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_icon_1, "method 'toSContract'");
    view2131492992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSContract();
      }
    });
    view = Utils.findRequiredView(source, R.id.contract_icon_2, "method 'toEContract'");
    view2131492993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEContract();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, or its fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local and clears this.target before any other work, so a second unbind hits the
    // null check and throws instead of nulling fields again.
    PaotuiVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor assigned on target, so the activity holds no view
    // references after unbind.
    target.rootView = null;
    target.statePrice = null;
    target.toolbar = null;
    target.btnEnsure = null;
    target.ptRV = null;
    target.llNeed = null;
    target.tvBuy = null;
    target.etBuy = null;
    target.ptStartPlace = null;
    target.startDetailView = null;
    target.startPlace = null;
    target.etStartDetail = null;
    target.tvST = null;
    target.ptEndPlace = null;
    target.endPlace = null;
    target.endDetailView = null;
    target.tvTitle = null;
    target.etDetail = null;
    target.sPhoneView = null;
    target.sContractTitle = null;
    target.startContractPhone = null;
    target.startContractName = null;
    target.ePhoneView = null;
    target.eContractTitle = null;
    target.endContractPhone = null;
    target.endContractName = null;
    target.weightView = null;
    target.etWeight = null;
    target.photoView = null;
    target.timeView = null;
    target.tvTimeTitle = null;
    target.appointTime = null;
    target.thingsView = null;
    target.priceView = null;
    target.etPrice = null;
    target.cbUnknownPrice = null;
    target.rewardView = null;
    target.etReward = null;
    target.serviceView = null;
    target.phoneCenter = null;
    target.etThings = null;
    target.hintTakePhoto = null;
    target.changePlace = null;
    target.ptServiceRv = null;
    target.stateView = null;
    target.rvFiltrate = null;
    target.filtrate = null;
    target.rvPhoto = null;
    target.tvCoupon = null;
    target.tvTotalMoney = null;

    // Each anonymous listener captures the final target, so removing listeners stops these views
    // from keeping the activity reachable, and nulling the private field drops this binder's own
    // reference.
    view2131493055.setOnClickListener(null);
    view2131493055 = null;
    view2131493288.setOnClickListener(null);
    view2131493288 = null;
    view2131493272.setOnClickListener(null);
    view2131493272 = null;
    view2131493243.setOnClickListener(null);
    view2131493243 = null;
    view2131493283.setOnClickListener(null);
    view2131493283 = null;
    ((CompoundButton) view2131493513).setOnCheckedChangeListener(null);
    view2131493513 = null;
    view2131492975.setOnClickListener(null);
    view2131492975 = null;
    view2131493076.setOnClickListener(null);
    view2131493076 = null;
    view2131492998.setOnClickListener(null);
    view2131492998 = null;
    view2131493122.setOnClickListener(null);
    view2131493122 = null;
    view2131493285.setOnClickListener(null);
    view2131493285 = null;
    view2131493269.setOnClickListener(null);
    view2131493269 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131492992.setOnClickListener(null);
    view2131492992 = null;
    view2131492993.setOnClickListener(null);
    // This is the last of the fifteen listener views, matching the fifteen private fields declared
    // at the top of the class.
    view2131492993 = null;
  }
}
