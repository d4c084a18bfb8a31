package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentStore;

import rx.Observable;

/**
 * 租车首页
 */
public interface MapRentContract {

    interface MRentView extends BaseView {
        void rentShowLoading();

        void rentDismissLoading();

        void setRentConfig(RentConfig config);

        /**
         * No store serves the chosen door-to-door place (pickup when isQu).
         */
        void noNearShop(boolean isQu);
    }

    interface Model extends BaseModel {
        Observable<RentConfig> getRentSetting();

        /**
         * The store nearest to the place within the door-to-door range; null out of range.
         */
        Observable<RentStore> nearShop(double lat, double lng);
    }
}
