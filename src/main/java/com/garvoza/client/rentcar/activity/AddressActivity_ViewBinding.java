package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.LetterIndexView;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.rentcar.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View viewTvCity;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.myCity = Utils.findRequiredViewAsType(source, R.id.my_city, "field 'myCity'", TextView.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.letterIndexView = Utils.findRequiredViewAsType(source, R.id.letterIndexView, "field 'letterIndexView'", LetterIndexView.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'choiceCity'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    viewTvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCity();
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.cityLayout = Utils.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.addressLayout = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etAddress = null;
    target.stateView = null;
    target.rvAddress = null;
    target.myCity = null;
    target.etCity = null;
    target.rvCity = null;
    target.letterIndexView = null;
    target.tvCity = null;
    target.tvCenter = null;
    target.cityLayout = null;
    target.addressLayout = null;

    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
  }
}
