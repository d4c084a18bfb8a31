/*
 * Connects FillMsgActivity's fields and click handlers to the views in its layout. The constructor
 * looks up each view by id and writes it into the activity's fields. It also attaches debounced
 * click listeners that call choiceArea, toSite, toContact and ensure. The clicked views are kept
 * so that unbind can later detach each listener and null every field it set, and unbind may run
 * only once per binding.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class FillMsgActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private FillMsgActivity target;

  /**
   * Holds the view whose click calls choiceArea, so unbind can reach it again to remove that
   * listener.
   */
  private View view2131493459;

  private View view2131493167;

  private View view2131493114;

  private View view2131493049;

  /**
   * Binds against the window's decor view, so every id below must be found somewhere in the
   * activity's window.
   */
  @UiThread
  public FillMsgActivity_ViewBinding(FillMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent from source, and the typed variant also throws
   * if the view is not of the requested class. A layout change that drops one of these ids
   * therefore fails here at binding time, not later.
   */
  @UiThread
  public FillMsgActivity_ViewBinding(final FillMsgActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edit_fre_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.fre_place, "field 'tvPlace'", TextView.class);
    target.imvArea = Utils.findRequiredViewAsType(source, R.id.imv_area, "field 'imvArea'", ImageView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'tvArea'", TextView.class);
    // The reused local is copied into a field before its listener is set, so unbind can reach this
    // view once the local has moved on.
    view = Utils.findRequiredView(source, R.id.view_di_qu, "method 'choiceArea'");
    view2131493459 = view;
    // DebouncingOnClickListener drops repeated clicks until the main thread re-enables them, so a
    // fast double tap calls choiceArea only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_site, "method 'toSite'");
    view2131493167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSite();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_contact, "method 'toContact'");
    view2131493114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure, "method 'ensure'");
    view2131493049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  /**
   * target is read and cleared first, so a second call finds null and throws instead of touching
   * the views twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    FillMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.etPhone = null;
    target.rootView = null;
    target.tvPlace = null;
    target.imvArea = null;
    target.tvArea = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity and the views can outlive this binding.
    view2131493459.setOnClickListener(null);
    view2131493459 = null;
    view2131493167.setOnClickListener(null);
    view2131493167 = null;
    view2131493114.setOnClickListener(null);
    view2131493114 = null;
    view2131493049.setOnClickListener(null);
    view2131493049 = null;
  }
}
