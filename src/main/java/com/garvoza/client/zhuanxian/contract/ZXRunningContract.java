/*
 * Defines how a running line order is followed. The model finds the order and the driver's place,
 * and can send a reminder or add a tip. The view shows the order, the driver's location as an
 * ELatLng, and the passenger's own position and heading. The presenter also exposes the current
 * order through getOrder.
 */
package com.garvoza.client.zhuanxian.contract;

import android.content.Context;

import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import rx.Observable;

/**
 * Following a running line order.
 */
public interface ZXRunningContract {

    interface RModel extends BaseModel {
        /**
         * Where the driver of the order is.
         */
        Observable<ZXPlace> queryPlace(long orderId);

        Observable<ZXOrder> findOne(long orderId);

        Observable<Object> reminderOrder(long orderId);

        Observable<Object> addTips(double tips, long orderId);
    }

    interface RView extends BaseView {
        void updateMyLocation(double latitude, double longitude, float direction);

        void setOrderInfo(ZXOrder order);

        /**
         * Takes an ELatLng while RModel.queryPlace yields a ZXPlace, so lat and lng have to be
         * carried across between the two types.
         */
        void showDriverLocation(ELatLng location);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<RModel, RView> {
        public abstract void findOne(Context context, long orderId);

        public abstract void reminderOrder(long orderId);

        public abstract void addTips(double tips);

        public abstract ZXOrder getOrder();
    }
}
