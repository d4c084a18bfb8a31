/*
 * Fetches one page of the given phone's coupons, passing a token computed from the phone, page
 * number, page size, app key and a fresh millisecond timestamp; the call subscribes on the io
 * scheduler and observes on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.CouponContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponModel implements CouponContract.CModel {

    @Override
    public Observable<Page<Coupon>> getCoupons(String phone, int pageNo, int pageSize) {
        //校验参数
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Page values enter the token as text, e.g. page 1 of size 10 gives "1" and "10", while
        // the request sends them as ints.
        String token = SecurityUtils.getToken(phone, String.valueOf(pageNo), String.valueOf(pageSize),
                Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        // Argument order here is phone, timestamp, app key, page number, size, which differs from
        // the order used for the token.
        return Api.getInstance().djService.queryCoupons(phone, timestamp, Config.APP_KEY, pageNo, pageSize, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Coupon>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
