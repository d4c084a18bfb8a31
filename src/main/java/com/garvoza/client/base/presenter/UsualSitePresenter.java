/*
 * Drives the saved-address screen through mView, mModel and mRxManager, which come from the
 * contract's presenter class. queryAddress shows the loading state, subscribes to the model's
 * address list and ends in the error, empty or content state. removeAddress deletes one entry and
 * then reloads through queryAddress. Both subscriptions are handed to mRxManager, so their
 * lifetime follows that manager.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.contract.UsualSiteContract;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

/**
 * Loads the saved addresses into the list (loading, error, empty or content) and removes one.
 */
public class UsualSitePresenter extends UsualSiteContract.Presenter {

    /**
     * Does nothing on start; the list is loaded by queryAddress, not here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void queryAddress() {
        mView.switchState(MultiStateView.STATE_LOADING);
        mRxManager.add(mModel.queryAddress().subscribe(new EObserver<List<AddressInfo>>() {
            @Override
            public void onError(Throwable e) {
                mView.switchState(MultiStateView.STATE_ERROR);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<AddressInfo> list) {
                // A null list counts as empty, so the view gets the empty state instead of an
                // empty content list.
                if (list == null || list.isEmpty()) {
                    mView.switchState(MultiStateView.STATE_EMPTY);
                } else {
                    mView.showCollectAddress(list);
                }
            }
        }));
    }

    @Override
    public void removeAddress(long id) {
        mRxManager.add(mModel.removeAddress(id).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                // Success reloads the whole list instead of dropping the entry locally, so the
                // screen passes through loading again and shows empty if that was the last
                // address.
                queryAddress();
            }
        }));
    }
}
