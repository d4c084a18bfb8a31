/*
 * Ties the in-progress order screen together. The presenter fetches the order, adds tips, asks for
 * a share link for the route and sends reminders through the model, then pushes the results to the
 * view, which also draws the driver's and the passenger's positions.
 */
package com.garvoza.client.zhuanche.contract;

import android.content.Context;

import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import rx.Observable;

/**
 * Contract for the in-progress order screen. The model calls take the single order id, not a
 * group id; queryPlace takes the driver's employId.
 */
public interface RunningContract {

    abstract class Presenter extends BasePresenter<RModel, RView> {
        public abstract void findOne(Context context, long orderId);

        public abstract void addTips(double tips);

        public abstract void getLineShareUrl(long orderId);

        public abstract void reminderOrder(long orderId);
    }


    interface RModel extends BaseModel {
        Observable<ZCOrder> findOne(long orderId);

        Observable<ZCPlace> queryPlace(long employId);

        Observable<Object> addTips(double tips, long orderId);

        /**
         * The share link comes back as a String and reaches the view through shareLineResult.
         */
        Observable<String> getLineShareUrl(long orderId);

        Observable<Object> reminderOrder(long orderId);
    }

    interface RView extends BaseView {

        void setOrderInfo(ZCOrder one);

        void shareLineResult(String urlPath);

        void showLoading();

        void dismissLoading();

        /**
         * The driver's position arrives as an ELatLng, whereas updateMyLocation takes raw
         * latitude, longitude and a bearing.
         */
        void showDriverLocation(ELatLng latlng);

        void updateMyLocation(double lat, double lng,float bearing);
    }

}
