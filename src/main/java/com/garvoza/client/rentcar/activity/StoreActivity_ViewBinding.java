/*
 * Connects StoreActivity's toolbar, store list and city label fields to its layout, and makes a
 * click on the city label call toCity, through ButterKnife's helpers; unbind clears these links
 * again.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  private View view7f0b00ec;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target) {
    // The decor view is the search root, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'rvStore'", RecyclerView.class);
    // The city view is looked up once and used twice: it is cast to a TextView for the field and
    // is also given the click listener.
    view = Utils.findRequiredView(source, R.id.city, "field 'tvCity' and method 'toCity'");
    target.tvCity = Utils.castView(view, R.id.city, "field 'tvCity'", TextView.class);
    view7f0b00ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvStore = null;
    target.tvCity = null;

    view7f0b00ec.setOnClickListener(null);
    view7f0b00ec = null;
  }
}
