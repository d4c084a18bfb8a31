/*
 * Turns a view's clicks into an RxJava 1 observable whose subscription owns the view's click
 * listener.
 */
package com.garvoza.client.base.util;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * View events as observables.
 */
public class RxViewUtils {

    /**
     * Emits once per click until unsubscribed; unsubscribing removes the listener.
     */
    public static Observable<Void> clickView(final View view) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that arrive after unsubscription are dropped instead of being
                        // pushed to a finished subscriber.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(null);
                        }
                    }
                });
                // MainThreadSubscription runs onUnsubscribe on the main thread. Because a view
                // holds one click listener, a second subscriber replaces the first one's listener.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.setOnClickListener(null);
                    }
                });
            }
        });
    }
}
