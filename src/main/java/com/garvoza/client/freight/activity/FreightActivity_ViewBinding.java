/*
 * Wires FreightActivity to its layout: the constructor looks up each required view, stores it in
 * the activity's fields, and attaches debounced click listeners that call the matching activity
 * method. Each view that gets a listener is also kept in its own view… field here, because
 * unbind() needs that reference to detach the listener. Construction must happen after the
 * activity's content view is set, since every lookup starts from the given root or the window's
 * decor view. unbind() reverses both steps and can run only once per instance.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class FreightActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null and treats null as the sign that bindings were
   * already cleared.
   */
  private FreightActivity target;

  /**
   * Each view… field holds a view that received a click listener in the constructor, kept only so
   * unbind() can remove that listener; views bound to fields without a click handler are not
   * stored here.
   */
  private View view2131493000;

  private View view2131493380;

  private View view2131493383;

  private View view2131493382;

  private View view2131493463;

  private View view2131493395;

  private View view2131493281;

  private View view2131493278;

  private View view2131492898;

  private View view2131493174;

  private View view2131493243;

  private View view2131492933;

  @UiThread
  public FreightActivity_ViewBinding(FreightActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be in the window
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreightActivity_ViewBinding(final FreightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has another type, and the
    // quoted text names the field in that error, so a layout that drops one of these views fails
    // here rather than later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStart'", TextView.class);
    target.startPhone = Utils.findRequiredViewAsType(source, R.id.start_phone, "field 'startPhone'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEnd'", TextView.class);
    target.endPhone = Utils.findRequiredViewAsType(source, R.id.end_phone, "field 'endPhone'", TextView.class);
    target.cbMove = Utils.findRequiredViewAsType(source, R.id.cb_move, "field 'cbMove'", CheckBox.class);
    target.cbReceipt = Utils.findRequiredViewAsType(source, R.id.cb_receipt, "field 'cbReceipt'", CheckBox.class);
    target.cbMoney = Utils.findRequiredViewAsType(source, R.id.cb_money, "field 'cbMoney'", CheckBox.class);
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.estimate_price, "field 'tvEstimate'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    // The coupon view is both a field and a click source, so it is looked up once untyped, cast
    // for the field, and that same instance is stored for unbind().
    view = Utils.findRequiredView(source, R.id.coupon_txt, "field 'couponText' and method 'choiceCoupon'");
    target.couponText = Utils.castView(view, R.id.coupon_txt, "field 'couponText'", TextView.class);
    view2131493000 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls choiceCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCoupon();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.txt_out_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tipValue, "field 'tvTips' and method 'showTip'");
    target.tvTips = Utils.castView(view, R.id.tipValue, "field 'tvTips'", TextView.class);
    view2131493380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTip();
      }
    });
    // The minus and plus tip controls are click-only: no activity field receives them, just the
    // listener and the view… field used by unbind().
    view = Utils.findRequiredView(source, R.id.tipsSub, "method 'subTips'");
    view2131493383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.tipsAdd, "method 'addTips'");
    view2131493382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time, "method 'choiceTime'");
    view2131493463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    // toolbar_tv_right is a separate view from the toolbar bound above; only its clicks reach
    // toLine.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_right, "method 'toLine'");
    view2131493395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'toStart'");
    view2131493281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'toEnd'");
    view2131493278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_jing_txt, "method 'addOneWay'");
    view2131492898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOneWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_layout, "method 'toMark'");
    view2131493174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_container, "method 'lookFee'");
    view2131493243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookFee();
      }
    });
    // btn_next is the last lookup; if an earlier required view is not found the constructor throws
    // before this point, and the listeners already attached to earlier views stay in place.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'toNext'");
    view2131492933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreightActivity target = this.target;
    // A second unbind() on the same instance stops here instead of calling into view… fields that
    // were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the rest of this method after the field is
    // cleared.
    this.target = null;

    // After this block the activity holds none of its views, so any activity code that touches
    // them after unbind() sees null.
    target.toolbar = null;
    target.rvWay = null;
    target.scrollView = null;
    target.tvStart = null;
    target.startPhone = null;
    target.tvEnd = null;
    target.endPhone = null;
    target.cbMove = null;
    target.cbReceipt = null;
    target.cbMoney = null;
    target.tvEstimate = null;
    target.priceState = null;
    target.couponText = null;
    target.tvTime = null;
    target.tvTips = null;

    // Each anonymous listener captures the activity, so detaching it from its view removes that
    // reference before the view… field itself is dropped.
    view2131493000.setOnClickListener(null);
    view2131493000 = null;
    view2131493380.setOnClickListener(null);
    view2131493380 = null;
    view2131493383.setOnClickListener(null);
    view2131493383 = null;
    view2131493382.setOnClickListener(null);
    view2131493382 = null;
    view2131493463.setOnClickListener(null);
    view2131493463 = null;
    view2131493395.setOnClickListener(null);
    view2131493395 = null;
    view2131493281.setOnClickListener(null);
    view2131493281 = null;
    view2131493278.setOnClickListener(null);
    view2131493278 = null;
    view2131492898.setOnClickListener(null);
    view2131492898 = null;
    view2131493174.setOnClickListener(null);
    view2131493174 = null;
    view2131493243.setOnClickListener(null);
    view2131493243 = null;
    view2131492933.setOnClickListener(null);
    view2131492933 = null;
  }
}
