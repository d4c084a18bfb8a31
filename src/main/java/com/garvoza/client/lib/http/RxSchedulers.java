package com.garvoza.client.lib.http;

import com.garvoza.client.lib.exception.DataException;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 请求结果的统一处理
 */
public class RxSchedulers {

    /**
     * Unwraps EmResult to its data; a code other than 0 becomes a DataException with the server
     * message and code. Schedulers are left to the caller.
     */
    public static <T> Observable.Transformer<EmResult<T>, T> sTransformer() {
        return new Observable.Transformer<EmResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<EmResult<T>> observable) {
                return observable.map(new Func1<EmResult<T>, T>() {
                    @Override
                    public T call(EmResult<T> result) {
                        if (result.code != 0) {
                            throw new DataException(result.message, result.code);
                        }
                        return result.data;
                    }
                });
            }
        };
    }

    /**
     * As sTransformer, for a list result: unwraps EmResult2 to its list, called as
     * {@code RxSchedulers.<List<X>>sTransformer2()}.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<EmResult2<?>, T> sTransformer2() {
        return new Observable.Transformer<EmResult2<?>, T>() {
            @Override
            public Observable<T> call(Observable<EmResult2<?>> observable) {
                return observable.map(new Func1<EmResult2<?>, T>() {
                    @Override
                    public T call(EmResult2<?> result) {
                        if (result.code != 0) {
                            throw new DataException(result.message, result.code);
                        }
                        return (T) result.data;
                    }
                });
            }
        };
    }

    /**
     * Runs a call on io, unwraps its result and delivers on the main thread.
     */
    public static <T> Observable<T> io(Observable<EmResult<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<T>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As io, for a list call.
     */
    public static <T> Observable<List<T>> io2(Observable<EmResult2<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<T>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
