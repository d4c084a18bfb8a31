package com.garvoza.client.base.contract;

import android.content.Context;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * @描述 首页地图
 */
public interface MapContract {

    interface MView extends BaseView {
        /**
         * Nearby drivers of a service, by its tag.
         */
        void showNearDrivers(List<Driver> drivers, String type);

        /**
         * Status of the driver window: 10001 count, 10002 loading, 10004 failed, 10005 none near,
         * 10006 paotui window.
         */
        void setWindowStatus(int status);

        void updateMapStatus(double latitude, double longitude);

        void updateMyLocation(double latitude, double longitude, float direction);

        void showStartAddress(Site startSite);
    }

    abstract class Presenter extends BasePresenter<MModel, MView> {
        /**
         * When set, the next camera stop skips its reverse geocoding once.
         */
        public boolean isLimitGeo;

        public abstract void showDrivers(List<Driver> drivers, String serviceType);

        public abstract void setWindowStatus(int status);

        public abstract void updateMapStatus(double latitude, double longitude);

        public abstract void startReverseGeoCode(double latitude, double longitude);

        public abstract void locateMe(Context context);
    }

    interface MModel extends BaseModel {
        /**
         * Binds the push client id to the member's phone.
         */
        Observable<Object> bindDevice(String phone, String clientId);
    }
}
