package com.garvoza.client.lib.rxmvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 保存一个页面的订阅，页面销毁时统一取消
 */
public class RxManager {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; the manager stays usable for new subscriptions.
     */
    public void clear() {
        subscriptions.clear();
    }
}
