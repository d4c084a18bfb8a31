/*
 * Wires MapWithoutHY's list and state view to the inflated layout by id, and clears them again on
 * unbind.
 */
package com.garvoza.client.freight.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class MapWithoutHY_ViewBinding implements Unbinder {
  private MapWithoutHY target;

  @UiThread
  public MapWithoutHY_ViewBinding(MapWithoutHY target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view found is not of
    // the given class.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWithoutHY target = this.target;
    // Because target is nulled first, a second unbind fails here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.multiStateView = null;
  }
}
