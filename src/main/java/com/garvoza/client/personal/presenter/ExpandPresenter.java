package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.ExpandContract;
import com.garvoza.client.personal.entry.ExpandData;

/**
 * 推广：取推广信息
 */
public class ExpandPresenter extends ExpandContract.Presenter {

    @Override
    public void onStart() {
    }

    @Override
    public void getQrInfo() {
        mView.showLoading();
        mRxManager.add(mModel.queryExpandInfo().subscribe(new EObserver<ExpandData>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(ExpandData expandData) {
                mView.dismissLoading();
                mView.loadInfoResult(expandData);
            }
        }));
    }
}
