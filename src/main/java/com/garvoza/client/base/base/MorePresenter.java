package com.garvoza.client.base.base;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;

/**
 * Presenter of a paged list; it answers through MoreView.loadSucceed / loadFail.
 */
public abstract class MorePresenter<M extends BaseModel, V extends MoreView> extends BasePresenter<M, V> {

    /**
     * Loads the next page (the first one at the start).
     */
    public abstract void loadData();

    /**
     * Loads the first page again.
     */
    public abstract void refreshData();
}
