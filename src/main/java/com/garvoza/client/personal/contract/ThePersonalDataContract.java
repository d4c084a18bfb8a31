package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.io.File;

import rx.Observable;

/**
 * 个人资料：头像上传
 */
public interface ThePersonalDataContract {

    interface TModel extends BaseModel {
        Observable<Object> uploadPhoto(File photo);
    }

    interface TView extends BaseView {
        void showLoading();

        void dismissLoading();

        void updatePhoto(File photo);
    }

    abstract class Presenter extends BasePresenter<TModel, TView> {
        public abstract void uploadPhoto(File photo);
    }
}
