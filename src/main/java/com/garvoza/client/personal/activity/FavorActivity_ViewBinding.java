/*
 * Butter Knife binding for FavorActivity. It finds the toolbar and grid and routes clicks on the
 * commit view through a debouncing listener to commit. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class FavorActivity_ViewBinding implements Unbinder {
  private FavorActivity target;

  private View view2131493024;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  @UiThread
  public FavorActivity_ViewBinding(FavorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavorActivity_ViewBinding(final FavorActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commit, "method 'commit'");
    view2131493024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv = null;

    // The commit view is kept only so that its listener, which captures target, can be removed
    // here.
    view2131493024.setOnClickListener(null);
    view2131493024 = null;
  }
}
