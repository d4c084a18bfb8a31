/*
 * Submits a filled freight request and turns the outcome into one of three view calls: success,
 * the unfinished-order notice, or a plain error message.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.VerifyContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class VerifyPresenterImpl extends VerifyContract.Presenter {

    /**
     * The server's code for a member whose earlier order is still running or not paid.
     */
    public static final int UNFINISHED = -54;

    @Override
    public void createOrder(FreRequest freRequest) {
        mView.showLoading();
        mRxManager.add(mModel.createOrder(freRequest).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                // Loading closes first on every failure, whichever branch follows.
                mView.dismissLoading();
                // Only the error code decides the branch; any code other than UNFINISHED shows the
                // error text instead.
                if (ExceptionUtil.getCode(e) == UNFINISHED) {
                    mView.noOrderCompete();
                } else {
                    mView.showMsg(ExceptionUtil.message(e));
                }
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.createSucceed();
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
