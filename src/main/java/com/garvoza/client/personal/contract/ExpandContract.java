/*
 * Ties an ExpandData query to a view that shows loading and receives the result in loadInfoResult.
 * The presenter's only declared operation is getQrInfo.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.entry.ExpandData;

import rx.Observable;

/**
 * 推广
 */
public interface ExpandContract {

    interface EModel extends BaseModel {
        Observable<ExpandData> queryExpandInfo();
    }

    interface EView extends BaseView {
        void showLoading();

        void dismissLoading();

        void loadInfoResult(ExpandData expandData);
    }

    abstract class Presenter extends BasePresenter<EModel, EView> {
        public abstract void getQrInfo();
    }
}
