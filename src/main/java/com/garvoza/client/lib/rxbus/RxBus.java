package com.garvoza.client.lib.rxbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 事件总线：register 后，对象中带 @Subscribe 的方法按参数类型（及 code）接收 post 的事件，
 * unRegister 后不再接收。
 */
public class RxBus {

    private static final String TAG = "RxBus";

    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    /**
     * Subscriptions of each registered object.
     */
    private final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    /**
     * Subscribes every public @Subscribe method of the object; registering twice does nothing.
     */
    public synchronized void register(final Object subscriber) {
        if (subscriptions.containsKey(subscriber)) {
            return;
        }
        CompositeSubscription composite = new CompositeSubscription();
        for (final Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            // Lets the bus call public methods of classes that are not public themselves.
            method.setAccessible(true);
            final int code = subscribe.code();
            final Class<?> type = method.getParameterTypes()[0];
            Observable<Object> observable = bus.filter(new Func1<Event, Boolean>() {
                @Override
                public Boolean call(Event event) {
                    return event.code == code && type.isInstance(event.data);
                }
            }).map(new Func1<Event, Object>() {
                @Override
                public Object call(Event event) {
                    return event.data;
                }
            });
            if (subscribe.threadMode() == ThreadMode.MAIN) {
                observable = observable.observeOn(AndroidSchedulers.mainThread());
            }
            composite.add(observable.subscribe(new Action1<Object>() {
                @Override
                public void call(Object data) {
                    invoke(subscriber, method, data);
                }
            }));
        }
        subscriptions.put(subscriber, composite);
    }

    public synchronized void unRegister(Object subscriber) {
        CompositeSubscription composite = subscriptions.remove(subscriber);
        if (composite != null) {
            composite.unsubscribe();
        }
    }

    /**
     * Delivers the event to the methods without a code whose parameter type accepts it.
     */
    public void post(Object event) {
        post(-1, event);
    }

    /**
     * Delivers the event to the methods with this code whose parameter type accepts it.
     */
    public void post(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    /**
     * Runs the subscriber method; an exception in it is logged so the subscription stays alive.
     */
    private static void invoke(Object subscriber, Method method, Object data) {
        try {
            method.invoke(subscriber, data);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "can not invoke " + method, e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "error in " + method, e.getCause());
        }
    }

    private static class Event {
        final int code;
        final Object data;

        Event(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }
}
