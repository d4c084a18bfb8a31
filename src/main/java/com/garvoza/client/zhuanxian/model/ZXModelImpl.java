/*
 * Builds the requests behind the special-line booking screen: the valid-coupon lookup, the price
 * budget for an area, a time and a distance, and order creation. Member and company details are
 * read from the app's SharedPreferences at call time rather than passed in. Every call runs on the
 * io scheduler and is observed on the Android main thread.
 */
package com.garvoza.client.zhuanxian.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZXModelImpl implements ZhuanXianContract.ZXModel {

    @Override
    public Observable<List<Coupon2>> queryValidCoupons() {
        SharedPreferences mShare = App.getMyPreferences();
        // A missing memberID preference yields 0, which is sent as is.
        long memberId = mShare.getLong("memberID", 0);
        return Api.getInstance().djService
                .queryZXValidCoupons(memberId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<Coupon2>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Budget> queryBudget(long mAreaId, int mTime, double mMileage) {
        return Api.getInstance().djService
                .queryBudgete(mAreaId, mTime, mMileage)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> createOrder(ZxOrderRequest request) {
        SharedPreferences mShare = App.getMyPreferences();
        long memberId = mShare.getLong("memberID", 0);
        // Missing string preferences come back null and missing long ones come back 0; both are
        // sent unchanged in the order request.
        String mName = mShare.getString("user_name", null);
        String mPhone = mShare.getString("phone", null);
        long corpId = mShare.getLong("companyId", 0);
        String corpName = mShare.getString("companyName", null);
        long bookTimeZhuanxian = mShare.getLong("bookTimeZhuanxian", 0);
        String mAppKey = Config.APP_KEY;
        // Drops the last character of Config.djHost, so a host ending in "/" is sent without it;
        // an empty djHost makes substring throw.
        String mHost = Config.djHost.substring(0, Config.djHost.length() - 1);
        double payMentMoney = request.payMentMoney;
        // Arguments are positional and must follow the service signature. Route, contact and price
        // fields come from the request, and user and company fields come from preferences.
        return Api.getInstance().zxService
                .createOrder(
                        request.orderType, memberId, mName, mPhone, request.lineId,
                        request.lineName, corpId, corpName, "APP预约", request.startAddress,
                        request.startLat, request.startLng, request.endAddress, request.endLat,
                        request.endLng, request.showName, request.showPhone, request.startTime,
                        bookTimeZhuanxian, request.budgetPay, request.couponId,
                        request.peopleNumber, request.memo, request.takeDeliveryName,
                        request.takeDeliveryPhone, mHost, mAppKey, payMentMoney
                )
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
