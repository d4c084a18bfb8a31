/*
 * Defines the saved-routes screen: the presenter queries and removes routes through the model, and
 * the view gets the list plus a state switch.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 常用线路: the member's saved routes.
 */
public interface LinesContract {

    interface LinesView extends BaseView {
        void showCollectLines(List<ItemLine> lines);

        /**
         * A MultiStateView state: 10002 loading, 10004 error, 10005 empty.
         */
        void switchState(int state);
    }

    interface LinesModel extends BaseModel {
        Observable<List<ItemLine>> queryLines();

        /**
         * Routes are removed by their numeric id. Nothing in this contract tells the view to
         * refresh, so the presenter must query again or update the view itself.
         */
        Observable<Object> removeLine(long id);
    }

    abstract class Presenter extends BasePresenter<LinesModel, LinesView> {
        public abstract void queryLines();

        public abstract void removeLine(long id);
    }
}
