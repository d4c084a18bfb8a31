/*
 * Pairs a view that lists events and freight truck types with a model that fetches each list as an
 * Observable. The presenter's two query methods take no arguments.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

public interface HYWithoutContract {
  interface HYWYView extends BaseView {
    void showEvents(List<Event> events);

    void showTypes(List<FreightType> types);
  }

  interface HYWModel extends BaseModel {
    Observable<List<Event>> queryEvent();

    Observable<List<FreightType>> queryFreightType();
  }

  abstract class Presenter extends BasePresenter<HYWModel, HYWYView> {
    public abstract void queryEvent();

    public abstract void queryFreightType();
  }
}
