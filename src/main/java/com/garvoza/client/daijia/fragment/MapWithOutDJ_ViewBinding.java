/*
 * Binds the booking form of the MapWithOutDJ fragment: twelve views go into fragment fields, and
 * eleven views get click listeners that call fragment methods. Two of them, choice_time and
 * choice_coupon, are both a field and a click target. unbind nulls the fields, removes every
 * listener and may run only once.
 */
package com.garvoza.client.daijia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class MapWithOutDJ_ViewBinding implements Unbinder {
  private MapWithOutDJ target;

  /**
   * The click targets are kept here only so that unbind can detach their listeners; the fragment
   * itself holds just the two targets that double as fields.
   */
  private View viewChoiceArea;
  private View viewChoiceTime;
  private View viewSeePrice;
  private View viewChoiceEnd;
  private View viewImgContacts;
  private View viewChoiceCoupon;
  private View viewChoiceStart;
  private View viewStartCollect;
  private View viewEndCollect;
  private View viewImgTips;
  private View viewTvBtnCallDriver;

  /**
   * This is the only constructor, so the caller must pass a root view that holds every one of
   * these ids.
   */
  @UiThread
  public MapWithOutDJ_ViewBinding(final MapWithOutDJ target, View source) {
    this.target = target;

    View view;
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_address, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'tvEnd'", TextView.class);
    // rootView is fetched without a type check, so the fragment gets it as a plain View.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvNear = Utils.findRequiredViewAsType(source, R.id.near_car, "field 'tvNear'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.estimate_price, "field 'tvEstimate'", TextView.class);
    target.imvArea = Utils.findRequiredViewAsType(source, R.id.img_area, "field 'imvArea'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'tvArea'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhone'", EditText.class);
    // tvTips is the view with id select_price; img_tips is a separate click target further down.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.select_price, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice_area, "method 'choiceArea'");
    viewChoiceArea = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until the main
    // thread runs a posted reset, so a fast double tap calls choiceArea once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceArea();
      }
    });
    // castView checks that the view already found is a TextView before storing it as tvTime, and
    // the same view then gets the choiceTime listener.
    view = Utils.findRequiredView(source, R.id.choice_time, "field 'tvTime' and method 'choiceTime'");
    target.tvTime = Utils.castView(view, R.id.choice_time, "field 'tvTime'", TextView.class);
    viewChoiceTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_price, "method 'lookFee'");
    viewSeePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookFee();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_end, "method 'choiceEnd'");
    viewChoiceEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_contacts, "method 'choiceContacts'");
    viewImgContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceContacts();
      }
    });
    // Same pattern as choice_time: the coupon view is stored as tvCoupon and also opens
    // lookCoupon.
    view = Utils.findRequiredView(source, R.id.choice_coupon, "field 'tvCoupon' and method 'lookCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.choice_coupon, "field 'tvCoupon'", TextView.class);
    viewChoiceCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_start, "method 'choiceStart'");
    viewChoiceStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_collect, "method 'toOutCollect'");
    viewStartCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOutCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_collect, "method 'toEndCollect'");
    viewEndCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEndCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tips, "method 'showTip'");
    viewImgTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTip();
      }
    });
    // createOrder sits behind the same debouncing, so a quick double tap on this button starts one
    // call, not two.
    view = Utils.findRequiredView(source, R.id.tv_btn_call_driver, "method 'createOrder'");
    viewTvBtnCallDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWithOutDJ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of running on
    // views that are already nulled.
    this.target = null;

    target.tvStart = null;
    target.tvEnd = null;
    target.rootView = null;
    target.tvCoupon = null;
    target.tvNear = null;
    target.priceState = null;
    target.tvEstimate = null;
    target.imvArea = null;
    target.tvArea = null;
    target.etPhone = null;
    target.tvTips = null;
    target.tvTime = null;

    // Each anonymous listener captures the fragment, so it is removed from its view before the
    // reference is dropped; otherwise a view that outlives the fragment would keep the fragment
    // reachable.
    viewChoiceArea.setOnClickListener(null);
    viewChoiceArea = null;
    viewChoiceTime.setOnClickListener(null);
    viewChoiceTime = null;
    viewSeePrice.setOnClickListener(null);
    viewSeePrice = null;
    viewChoiceEnd.setOnClickListener(null);
    viewChoiceEnd = null;
    viewImgContacts.setOnClickListener(null);
    viewImgContacts = null;
    viewChoiceCoupon.setOnClickListener(null);
    viewChoiceCoupon = null;
    viewChoiceStart.setOnClickListener(null);
    viewChoiceStart = null;
    viewStartCollect.setOnClickListener(null);
    viewStartCollect = null;
    viewEndCollect.setOnClickListener(null);
    viewEndCollect = null;
    viewImgTips.setOnClickListener(null);
    viewImgTips = null;
    viewTvBtnCallDriver.setOnClickListener(null);
    viewTvBtnCallDriver = null;
  }
}
