package com.garvoza.client.lib.rxmvp;

/**
 * MVP 中 Presenter 的基类
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    protected M mModel;
    protected V mView;
    protected RxManager mRxManager = new RxManager();

    /**
     * Sets the model and the view, then calls onStart.
     */
    public void setMV(M m, V v) {
        this.mModel = m;
        this.mView = v;
        this.onStart();
    }

    public abstract void onStart();

    /**
     * Cancels the requests still running for this presenter.
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
