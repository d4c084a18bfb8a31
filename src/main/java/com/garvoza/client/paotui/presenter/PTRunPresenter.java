/*
 * Keeps the running-order screen current. findOne loads an order with a loading state, and each
 * bus event reloads the last loaded order without one. The presenter is on RxBus from onStart
 * until onDestroy, and mOrder holds the latest order for both getOrder and those reloads.
 * reminderOrder is a separate request that only reports its outcome as a message.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.PTRunningContract;
import com.garvoza.client.paotui.entry.PTOrder;

/**
 * Loads the running order and loads it again on each push (XRunEvent).
 */
public class PTRunPresenter extends PTRunningContract.Presenter {

    private PTOrder mOrder;

    @Override
    public void onStart() {
        RxBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        // Before the first order has loaded there is no id to reload, so the event is dropped.
        if (mOrder != null) {
            find(mOrder.orderId);
        }
    }

    @Override
    public PTOrder getOrder() {
        return mOrder;
    }

    @Override
    public void findOne(long orderId) {
        mView.showLoading();
        find(orderId);
    }

    private void find(long orderId) {
        mRxManager.add(mModel.findOne(orderId).subscribe(new EObserver<PTOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // mOrder is left as it was, so a later push still reloads the last good order.
                mView.setOrderInfo(null);
            }

            @Override
            public void onNext(PTOrder order) {
                mOrder = order;
                // dismissLoading also runs on bus reloads, where no loading state was shown.
                mView.dismissLoading();
                mView.setOrderInfo(order);
            }
        }));
    }

    @Override
    public void reminderOrder(long orderId) {
        mRxManager.add(mModel.reminderOrder(orderId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.showMsg(App.getMyString(R.string.pt_reminded));
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onStart; a registration left in place would
        // keep delivering events to this presenter.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
