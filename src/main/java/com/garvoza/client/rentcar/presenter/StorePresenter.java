/*
 * Loads the rental stores for a city and position with loading shown. The view then gets either
 * showStore with the list or the exception's message.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.StoreContract;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.List;

public class StorePresenter extends BasePresenter<StoreContract.Model, StoreContract.SCView> {

    @Override
    public void onStart() {
    }

    public void queryStore(String city, float lat, float lng) {
        mView.showLoading();
        // City and coordinates go to the model as given. A float keeps only about seven
        // significant digits, so coordinates lose precision beyond that.
        mRxManager.add(mModel.queryStore(city, lat, lng).subscribe(new EObserver<List<RentStore>>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<RentStore> stores) {
                mView.dismissLoading();
                mView.showStore(stores);
            }
        }));
    }
}
