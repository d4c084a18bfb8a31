/*
 * Binds ChoiceSiteActivity's list, map, search box and city label to its fields and wires the
 * cancel button to cancel and the city label to toCity. The constructor looks up each id under a
 * source view, the window's decor view by default, and ButterKnife's required lookups throw if an
 * id is missing or has the wrong type. unbind nulls all bound fields, detaches both click
 * listeners and throws if called a second time.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.MultiStateView;

public class ChoiceSiteActivity_ViewBinding implements Unbinder {
  private ChoiceSiteActivity target;

  /**
   * These two fields hold the clickable views so unbind can still reach them after the activity
   * fields are nulled.
   */
  private View view2131492950;
  private View view2131493357;

  @UiThread
  public ChoiceSiteActivity_ViewBinding(ChoiceSiteActivity target) {
    // The decor view only holds the layout once the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceSiteActivity_ViewBinding(final ChoiceSiteActivity target, View source) {
    this.target = target;

    View view;
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvView'", RecyclerView.class);
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    // The cancel button is stored as a plain View because the activity only toggles its
    // visibility.
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch' and method 'cancel'");
    target.cancelSearch = view;
    view2131492950 = view;
    // Debouncing drops a second click arriving before the first has been handled, so cancel runs
    // once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The city label is both a bound field and the click target that opens the city picker.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCityName' and method 'toCity'");
    target.tvCityName = Utils.castView(view, R.id.tv_city, "field 'tvCityName'", TextView.class);
    view2131493357 = view;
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
    ChoiceSiteActivity target = this.target;
    // A repeated unbind throws here instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.mMapView = null;
    target.rvView = null;
    target.mapContainer = null;
    target.cancelSearch = null;
    target.etSearch = null;
    target.tvCityName = null;

    // Detaching the listeners stops later clicks from calling back into the released activity.
    view2131492950.setOnClickListener(null);
    view2131492950 = null;
    view2131493357.setOnClickListener(null);
    view2131493357 = null;
  }
}
