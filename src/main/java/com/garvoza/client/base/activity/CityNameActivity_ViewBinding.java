/*
 * Wires CityNameActivity's letter index, centre label, city list and search box to their layout
 * views, and clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view. Each lookup throws an exception naming the field when its id is missing or
 * the view has another type.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.LetterIndexView;

public class CityNameActivity_ViewBinding implements Unbinder {
  private CityNameActivity target;

  @UiThread
  public CityNameActivity_ViewBinding(CityNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityNameActivity_ViewBinding(CityNameActivity target, View source) {
    this.target = target;

    target.indexView = Utils.findRequiredViewAsType(source, R.id.index, "field 'indexView'", LetterIndexView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvCenter'", TextView.class);
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvCity'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityNameActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled just below, so this check
    // trips on any repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexView = null;
    target.tvCenter = null;
    target.rvCity = null;
    target.etSearch = null;
  }
}
