/*
 * Contract for identity verification: the model sends three photo files and seven text fields, in
 * the same order as RentService.realName, and the view shows loading and then success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.io.File;

import rx.Observable;

/**
 * 实名认证
 */
public interface RealNameContract {

    interface RCView extends BaseView {
        void showLoading();

        void dismissLoading();

        void uploadSucceed();
    }

    interface Model extends BaseModel {
        Observable<Object> realName(File idFront, File idReverse, File driverPhoto, String phone, String name,
                                    String idNo, String driverNo, String address, String emergencyName,
                                    String emergencyPhone);
    }
}
