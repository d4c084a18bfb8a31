/*
 * Defines the view, model and presenter for saving a route: the presenter's saveLine reaches the
 * model, and the view gets loading calls and a success flag.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 新增线路: saves a named route, start first and end last.
 */
public interface AddLineContract {

    interface AddLineView extends BaseView {
        void saveResult(boolean isSuccess);

        void showLoading();

        void dismissLoading();
    }

    interface AddLineModel extends BaseModel {
        /**
         * The model takes any List, while the presenter's saveLine takes an ArrayList.
         */
        Observable<Object> saveLine(String name, List<WayPoint> points);
    }

    abstract class Presenter extends BasePresenter<AddLineModel, AddLineView> {
        public abstract void saveLine(String name, ArrayList<WayPoint> points);
    }
}
