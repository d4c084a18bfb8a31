/*
 * Wires AddLineActivity to its layout. The constructor looks up each view by id, stores it on the
 * activity, and attaches click listeners that call saveLine, toStart, toEnd and addOneWay. unbind
 * undoes this by clearing the activity's view fields and detaching the listeners. It may run only
 * once per binding.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class AddLineActivity_ViewBinding implements Unbinder {
  private AddLineActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners later.
   */
  private View view7f0b002a;

  private View view7f0b0031;

  private View view7f0b0030;

  private View view7f0b0002;

  @UiThread
  public AddLineActivity_ViewBinding(AddLineActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLineActivity_ViewBinding(final AddLineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change breaks here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'etName'", EditText.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStart'", TextView.class);
    target.startPhone = Utils.findRequiredViewAsType(source, R.id.start_phone, "field 'startPhone'", TextView.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEnd'", TextView.class);
    target.endPhone = Utils.findRequiredViewAsType(source, R.id.end_phone, "field 'endPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveLine'");
    view7f0b002a = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one is
    // handled, so a double tap does not save twice or open FillMsgActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'toStart'");
    view7f0b0031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'toEnd'");
    view7f0b0030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_jing_txt, "method 'addOneWay'");
    view7f0b0002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOneWay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLineActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.etName = null;
    target.tvStart = null;
    target.startPhone = null;
    target.rvWay = null;
    target.tvEnd = null;
    target.endPhone = null;

    // Detaching the listeners drops their references to the activity, so the activity can be
    // freed.
    view7f0b002a.setOnClickListener(null);
    view7f0b002a = null;
    view7f0b0031.setOnClickListener(null);
    view7f0b0031 = null;
    view7f0b0030.setOnClickListener(null);
    view7f0b0030 = null;
    view7f0b0002.setOnClickListener(null);
    view7f0b0002 = null;
  }
}
