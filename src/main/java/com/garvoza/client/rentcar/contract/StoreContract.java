package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.List;

import rx.Observable;

/**
 * 门店选择
 */
public interface StoreContract {

    interface SCView extends BaseView {
        void showLoading();

        void dismissLoading();

        void showStore(List<RentStore> stores);
    }

    interface Model extends BaseModel {
        /**
         * The stores of the city, nearest to the point first; with no city, those of the city of the
         * nearest store.
         */
        Observable<List<RentStore>> queryStore(String city, double lat, double lng);
    }
}
