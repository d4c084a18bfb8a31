/*
 * Connects a MapDJ object to the views of a layout and later disconnects it. The constructor looks
 * up each required view by resource id in the source hierarchy and stores it in a field of the
 * target, cast to the expected widget type. For each clickable view it installs a debouncing click
 * listener that calls a no-argument method on the target. It keeps those clickable views in its
 * own fields so that unbind can later remove their listeners. Only one unbind call per instance
 * succeeds; a second call throws.
 */
package com.garvoza.client.daijia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class MapDJ_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private MapDJ target;

  /**
   * These clickable views are held only so that unbind can reach them again to detach their
   * listeners; the target has no field for most of them.
   */
  private View couponView;
  private View tipView;
  private View areaView;
  private View timeView;
  private View tipsSubView;
  private View tipsAddView;
  private View feeView;
  private View endView;
  private View contactsView;
  private View startView;
  private View outCollectView;
  private View endCollectView;
  private View ensureView;
  private View locationView;

  /**
   * Runs on the UI thread. Each lookup passes a description naming the field or method it serves,
   * and that text becomes part of the error raised when the id is absent from the source.
   */
  @UiThread
  public MapDJ_ViewBinding(final MapDJ target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_out_set_place, "field 'tvStart'", TextView.class);
    // One local variable is reused for every view that is a click target, whether or not the
    // target also keeps it as a field.
    View view;
    // tv_coupon is both a field and a click target. It is found once as a plain View and then
    // narrowed to TextView, so the field and the listener holder are the same instance.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'lookCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    couponView = view;
    // The debouncing listener drops a click that arrives before the debounce resets, so a quick
    // double tap calls lookCoupon only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookCoupon();
      }
    });
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.estimate_price, "field 'tvEstimate'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvEnd'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.viewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tipValue, "field 'tvTips' and method 'showTip'");
    target.tvTips = Utils.castView(view, R.id.tipValue, "field 'tvTips'", TextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTip();
      }
    });
    target.imvArea = Utils.findRequiredViewAsType(source, R.id.imv_area, "field 'imvArea'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'tvArea'", TextView.class);
    // view_di_qu is only a click target with no matching field, so there is no cast and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.view_di_qu, "method 'choiceArea'");
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsSub, "method 'subTips'");
    tipsSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsAdd, "method 'addTips'");
    tipsAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_container, "method 'lookFee'");
    feeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookFee();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_end, "method 'choiceEnd'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contacts, "method 'choiceContacts'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_start, "method 'choiceStart'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_out_set_place, "method 'toOutCollect'");
    outCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOutCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_to_place, "method 'toEndCollect'");
    endCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndCollect();
      }
    });
    // The ensure view triggers createOrder, where the debouncing keeps a repeated tap from
    // starting a second order call in the same burst.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'createOrder'");
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createOrder();
      }
    });
    // This is the last listener bound, and unbind detaches the listeners in the same order as they
    // are attached here.
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
  }

  /**
   * Callers that override this method must call the parent version, as the CallSuper annotation
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local variable and the field cleared before anything else. This
    // way a repeated call fails fast with IllegalStateException instead of trying to clear the
    // views again.
    MapDJ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the target's view fields read as null, so target code running after unbind
    // must not touch them.
    target.rootView = null;
    target.mTabLayout = null;
    target.tvStart = null;
    target.tvCoupon = null;
    target.tvEstimate = null;
    target.priceState = null;
    target.tvEnd = null;
    target.tvTime = null;
    target.viewPhone = null;
    target.etPhone = null;
    target.tvTips = null;
    target.imvArea = null;
    target.tvArea = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture the target, so a view that outlives the binding can no longer reach the fragment
    // through its click listener.
    couponView.setOnClickListener(null);
    couponView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    tipsSubView.setOnClickListener(null);
    tipsSubView = null;
    tipsAddView.setOnClickListener(null);
    tipsAddView = null;
    feeView.setOnClickListener(null);
    feeView = null;
    endView.setOnClickListener(null);
    endView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
    startView.setOnClickListener(null);
    startView = null;
    outCollectView.setOnClickListener(null);
    outCollectView = null;
    endCollectView.setOnClickListener(null);
    endCollectView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
