/*
 * Declares the MVP contract for an order in progress: the presenter pulls driver position, order
 * details, boarding reminders and tips through RModel's Observables and pushes the results to
 * RView.
 */
package com.garvoza.client.daijia.contract;

import android.content.Context;

import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

public interface DJRunningContract {
    interface RModel extends BaseModel {

        //代驾司机信息
        Observable<DJPlace> queryPlace(long driverId);

        /**
         * Same order lookup as the API's findOne, minus the appKey, sign and appId the model must
         * add.
         */
        Observable<DJOrder> findOne(long orderId);

        //代驾上车提醒
        Observable<Object> reminderOrder(long orderId);

        /**
         * Needs the order id, which Presenter.addTips does not take, so the presenter must supply
         * it itself.
         */
        Observable<Object> addTips(double cash, long orderId);

    }

    interface RView extends BaseView {
        void showDriverLocation(ELatLng driverLat);

        void setOrderInfo(DJOrder driver);

        void updateMyLocation(double latitude, double longitude, float bearing);

        void showLoading();

        void dismissLoading();
    }


    abstract class Presenter extends BasePresenter<RModel, RView> {

        public abstract void addTips(double cash);

        /**
         * Unlike RModel.findOne, this also takes a Context alongside the id.
         */
        public abstract void findOne(Context context, long planid);


        //代驾上车提醒
        public abstract void reminderOrder(long orderId);

        public abstract DJOrder getOrder();

    }
}
