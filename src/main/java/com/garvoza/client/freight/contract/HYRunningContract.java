/*
 * Binds view, model and presenter for an order in progress. The model fetches the order and the
 * serving vehicle's place, sends reminders and adds tips. The view shows loading state, the user's
 * and driver's locations, the order and a driving route.
 */
package com.garvoza.client.freight.contract;

import android.content.Context;

import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

public interface HYRunningContract {
  interface RView extends BaseView {
    void showLoading();

    void dismissLoading();

    void updateMyLocation(double latitude, double longitude, float upDistance);

    void setOrderInfo(HYOrder order);

    void showDriverLocation(ELatLng location);

    void showLine(EDrivingRouteLine line);
  }

  interface RModel extends BaseModel {
    Observable<HYPlace> queryPlace(long orderId);

    Observable<HYOrder> findOne(long orderId);

    Observable<Object> reminderOrder(long orderId);

    /**
     * The model needs the order id for tips, but Presenter.addTips takes only the amount, so the
     * presenter must hold the current order, which getOrder exposes.
     */
    Observable<Object> addTips(double tips, long orderId);
  }

  abstract class Presenter extends BasePresenter<RModel, RView> {
    public abstract void findOne(Context ctx, long orderId);

    public abstract void reminderOrder(long orderId);

    public abstract void addTips(double tips);

    public abstract HYOrder getOrder();
  }
}
