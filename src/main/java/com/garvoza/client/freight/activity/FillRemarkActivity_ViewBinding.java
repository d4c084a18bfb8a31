/*
 * Binds FillRemarkActivity's toolbar and remark field by id, and routes clicks on the confirm view
 * to ensure through a debounced listener. unbind nulls both fields and detaches that listener, and
 * it may be called only once per binding.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class FillRemarkActivity_ViewBinding implements Unbinder {
  private FillRemarkActivity target;

  /**
   * Confirm view, kept so unbind can remove its click listener.
   */
  private View view2131493267;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public FillRemarkActivity_ViewBinding(FillRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required id missing from source, or a view of the wrong class, makes the matching lookup
   * throw here.
   */
  @UiThread
  public FillRemarkActivity_ViewBinding(final FillRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etMark = Utils.findRequiredViewAsType(source, R.id.freight_edit, "field 'etMark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.remark_confirm, "method 'ensure'");
    view2131493267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  /**
   * Clearing target first makes a repeated call throw rather than act on views that were already
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    FillRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etMark = null;

    view2131493267.setOnClickListener(null);
    view2131493267 = null;
  }
}
