/*
 * Binds the views of ChioceSiteNoMapActivty's layout to that activity's fields and wires its back
 * icon to setIvBack, then releases them on unbind. The constructor looks up each view by id under
 * a source view, which defaults to the window's decor view, and ButterKnife's required lookups
 * throw if an id is missing or has the wrong type. unbind nulls every bound field and detaches the
 * click listener, and may be called only once.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.MultiStateView;

public class ChioceSiteNoMapActivty_ViewBinding implements Unbinder {
  private ChioceSiteNoMapActivty target;

  /**
   * Holds the back icon so unbind can detach its click listener after the activity fields are
   * cleared.
   */
  private View view2131493103;

  @UiThread
  public ChioceSiteNoMapActivty_ViewBinding(ChioceSiteNoMapActivty target) {
    // The decor view only contains the layout after the activity has set its content view, so this
    // binding must be created after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChioceSiteNoMapActivty_ViewBinding(final ChioceSiteNoMapActivty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'setIvBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131493103 = view;
    // ButterKnife's debouncing listener drops a second click arriving before the first has been
    // handled, so a quick double tap calls setIvBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBack();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChioceSiteNoMapActivty target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.rvView = null;
    target.stateView = null;
    target.mMapView = null;
    target.mapContainer = null;

    view2131493103.setOnClickListener(null);
    view2131493103 = null;
  }
}
