/*
 * Binds MemoActivity's toolbar, input and count label, and routes taps on the ensure view to
 * target.ensure(). The ensure view is kept in a field so unbind can detach its listener. Unbind
 * nulls the target's fields and may run only once.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class MemoActivity_ViewBinding implements Unbinder {
  private MemoActivity target;

  private View ensureView;

  @UiThread
  public MemoActivity_ViewBinding(MemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoActivity_ViewBinding(final MemoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ensure, "method 'ensure'");
    ensureView = view;
    // The debouncing listener ignores further taps until the main thread has run again after the
    // first one, so a quick double tap calls ensure only once.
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
    MemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et = null;
    target.tv_number = null;

    // Removing the listener releases the anonymous listener, which holds a reference to the target
    // activity.
    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
