/*
 * Declares the tag contract: the presenter's queryTags and commitTags lead to the model's
 * Observables of the same names, and the view receives the full tag list or a notice that the
 * update succeeded.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Like;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 标签
 * <p>
 */

public interface FavorContract {
    interface FModel extends BaseModel {
        Observable<List<Like>> queryTags();

        /**
         * All chosen tags travel as one String, so the joining format is up to the caller.
         */
        Observable<Object> commitTags(String tags);
    }


    interface FView extends BaseView {
        void updateSucceed();

        void showAllTags(List<Like> all);
    }


    abstract class FPresenter extends BasePresenter<FModel, FView> {
        public abstract void commitTags(String tags);

        public abstract void queryTags();
    }
}
