package com.garvoza.client.base.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * @描述 新用户资料
 */
public interface NewUserContract {

    interface NUView extends BaseView {
        /**
         * The introducer is valid (or none was given): the form can be handed back.
         */
        void introducerOk();
    }

    abstract class Presenter extends BasePresenter<NUModel, NUView> {
        public abstract void checkIntroducer(String introducer);
    }

    interface NUModel extends BaseModel {
        Observable<String> checkIntroducer(String introducer);
    }
}
