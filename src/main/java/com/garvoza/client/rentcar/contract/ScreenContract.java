/*
 * Pairs the car-filter view with its model. The model loads the filter groups, and then the
 * options of one group at a time. The view receives the groups, then each group's options keyed by
 * seq together with the current choice, between loading indicators.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.List;

import rx.Observable;

/**
 * 车型筛选
 */
public interface ScreenContract {

    interface ScreenView extends BaseView {
        void setScreenGroup(List<RentProperty> groups);

        /**
         * The options of group seq, with the one chosen there (or null).
         */
        void setRentScreen(long seq, List<RentScreen> screens, RentScreen screen);

        void showLoading();

        void dismissLoading();
    }

    interface Model extends BaseModel {
        Observable<List<RentProperty>> queryScreenGroup();

        Observable<List<RentScreen>> queryRentScreen(long propertyId);
    }
}
