package com.garvoza.client.zhuanche.utils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专车工具
 */
public class ZCUtil {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Title of the running screen by status: 0, 1 waiting for a driver, 2 accepted, 3 arrived,
     * 4 in service.
     */
    public static String getRunningTitle(ZCOrder order) {
        switch (order.status) {
            case 2:
                return App.getMyString(R.string.zc_title_accept);
            case 3:
                return App.getMyString(R.string.zc_title_arrive);
            case 4:
                return App.getMyString(R.string.zc_title_service);
            default:
                return App.getMyString(R.string.zc_title_wait);
        }
    }

    /**
     * Runs a list call on io, unwraps its result and delivers on the main thread.
     */
    public static <T> Observable<List<T>> io2(Observable<EmResult2<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<T>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
