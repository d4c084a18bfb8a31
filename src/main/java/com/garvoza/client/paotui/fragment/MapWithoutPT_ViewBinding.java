/*
 * Binds MapWithoutPT's state view and type grid from a layout and clears them on unbind. Each
 * lookup throws if its id is missing or has the wrong type.
 */
package com.garvoza.client.paotui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;

public class MapWithoutPT_ViewBinding implements Unbinder {
  private MapWithoutPT target;

  @UiThread
  public MapWithoutPT_ViewBinding(MapWithoutPT target, View source) {
    this.target = target;

    target.ptState = Utils.findRequiredViewAsType(source, R.id.pt_state, "field 'ptState'", MultiStateView.class);
    target.ptTypeRecycler = Utils.findRequiredViewAsType(source, R.id.pt_type_recycler, "field 'ptTypeRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWithoutPT target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptState = null;
    target.ptTypeRecycler = null;
  }
}
