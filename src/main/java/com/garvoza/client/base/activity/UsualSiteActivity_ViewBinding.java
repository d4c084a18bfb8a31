/*
 * Binds UsualSiteActivity's toolbar, state view and list by resource id, and routes clicks on the
 * add button to addSite through a debounced listener. unbind clears the activity's fields and
 * detaches that listener, and it can run only once.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class UsualSiteActivity_ViewBinding implements Unbinder {
  private UsualSiteActivity target;

  /**
   * Holds the add button only so that unbind can remove its click listener. The button itself is
   * not stored in any field of the activity.
   */
  private View view2131493048;

  @UiThread
  public UsualSiteActivity_ViewBinding(UsualSiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsualSiteActivity_ViewBinding(final UsualSiteActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.rvSite = Utils.findRequiredViewAsType(source, R.id.rv_site, "field 'rvSite'", RecyclerView.class);
    // The add button has no matching field in the activity, but it must still exist in the layout,
    // or binding throws.
    view = Utils.findRequiredView(source, R.id.fl_add, "method 'addSite'");
    view2131493048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSite();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UsualSiteActivity target = this.target;
    // A second unbind call throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stateView = null;
    target.rvSite = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131493048.setOnClickListener(null);
    view2131493048 = null;
  }
}
