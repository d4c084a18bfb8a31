package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.BindCouponContract;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class BindCouponModel implements BindCouponContract.BCModel {
    @Override
    public Observable<Object> bindCoupon(String phone, String code, String password) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, code, password, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.bindCoupon(phone, code, password, timestamp, Config.APP_KEY, token));
    }
}
