package com.garvoza.client.lib.rxmvp;

import rx.Observer;

/**
 * 只需实现 onNext 和 onError 的 Observer
 */
public abstract class EObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }
}
