/*
 * Binds MapPT's views and click handlers to a layout, and removes them again on unbind. The
 * constructor looks up the state view, sheet content, arrow icon and type grid and assigns them to
 * the fragment's fields. It sends pt_row_con taps to topRow and imv_location taps to location.
 */
package com.garvoza.client.paotui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;

public class MapPT_ViewBinding implements Unbinder {
  private MapPT target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View topRowView;
  private View locationView;

  @UiThread
  public MapPT_ViewBinding(final MapPT target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the message
    // names the field or method.
    target.ptState = Utils.findRequiredViewAsType(source, R.id.pt_state, "field 'ptState'", MultiStateView.class);
    target.ptContentView = Utils.findRequiredView(source, R.id.pt_content_view, "field 'ptContentView'");
    target.ptTopRow = Utils.findRequiredViewAsType(source, R.id.pt_row_icon, "field 'ptTopRow'", ImageView.class);
    target.ptTypeRecycler = Utils.findRequiredViewAsType(source, R.id.pt_type_recycler, "field 'ptTypeRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pt_row_con, "method 'topRow'");
    topRowView = view;
    // The debouncing listener drops rapid repeated taps, so one tap does not toggle the sheet
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topRow();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapPT target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptState = null;
    target.ptContentView = null;
    target.ptTopRow = null;
    target.ptTypeRecycler = null;

    topRowView.setOnClickListener(null);
    topRowView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
