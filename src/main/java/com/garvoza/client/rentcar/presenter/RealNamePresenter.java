/*
 * Sends the member's real-name documents, three photo files and the text details, to the model in
 * one request with loading shown. The view then gets either uploadSucceed or the exception's
 * message.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.RealNameContract;

import java.io.File;

public class RealNamePresenter extends BasePresenter<RealNameContract.Model, RealNameContract.RCView> {

    @Override
    public void onStart() {
    }

    /**
     * Uploads the ID card's two sides and the driving licence with the passenger's details; the
     * address and emergency contact may be blank.
     */
    public void realName(File idFront, File idReverse, File driverPhoto, String phone, String name, String idNo,
                         String driverNo, String address, String emergencyName, String emergencyPhone) {
        mView.showLoading();
        // All ten values reach the model unchanged. No field is checked here, so any check on the
        // inputs belongs to the caller or the model.
        mRxManager.add(mModel.realName(idFront, idReverse, driverPhoto, phone, name, idNo, driverNo, address,
                emergencyName, emergencyPhone).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.uploadSucceed();
            }
        }));
    }
}
