/*
 * Sends a lost-item post, new or edited, through the model and reports the outcome to the view.
 * Both methods share one flow. The view's loading flag is set before the request and cleared in
 * both the error and success callbacks, and then a message is shown. Only success calls
 * uploadSucceed.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.PublishLostContract;

import java.util.List;

public class PublishLostPresenter extends PublishLostContract.PLCPresenter{
    @Override
    public void onStart() {

    }

    @Override
    public void publish(String text, String phone, double price, String lostSite, List<String> files) {
        mView.setLoading(true);
        mRxManager.add(mModel.publishLost(text, phone, price, lostSite, files)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.setLoading(false);
                        e.printStackTrace();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object s) {
                        mView.setLoading(false);
                        mView.showMsg("发布成功");
                        mView.uploadSucceed();
                    }
                }));
    }

    @Override
    public void updateLost(long id, String text, String phone, double price, String lostSite, List<String> files) {
        mView.setLoading(true);
        mRxManager.add(mModel.updateLost(id, text, phone, price  , lostSite, files)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.setLoading(false);
                        e.printStackTrace();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object s) {
                        mView.setLoading(false);
                        mView.showMsg("修改成功");
                        mView.uploadSucceed();
                    }
                }));
    }
}
