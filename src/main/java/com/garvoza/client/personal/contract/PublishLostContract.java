/*
 * Declares the contract for posting and editing a lost item: the presenter takes the form values
 * and a list of picture paths, hands them to the model's publishLost or updateLost Observable, and
 * drives the view's loading flag and its upload-success callback.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

public interface PublishLostContract {

    interface PLCModel extends BaseModel{
        Observable<Object> publishLost(String title, String phone, double money, String detail, List<String> picturePaths);

        /**
         * Same fields as publishLost plus the id of the entry being edited.
         */
        Observable<Object> updateLost(long id, String title, String phone, double money, String detail, List<String> picturePaths);
    }

    interface PLCView extends BaseView{
        /**
         * Meant to be toggled around the request so the view can show or hide progress.
         */
        void setLoading(boolean loading);
        void uploadSucceed();
    }

    abstract class PLCPresenter extends BasePresenter<PLCModel, PLCView>{

        public abstract void publish(String title, String phone, double money, String detail, List<String> picturePaths);

        public abstract void updateLost(long id, String title, String phone, double money, String detail, List<String> picturePaths);
    }
}
