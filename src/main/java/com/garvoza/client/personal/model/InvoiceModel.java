package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.InvoiceContract;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class InvoiceModel implements InvoiceContract.IModel {
    @Override
    public Observable<Double> queryLimit(String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.queryApplyForLimit(phone, timestamp, Config.APP_KEY, token));
    }

    /**
     * The screen offers no invoice type, so none is sent.
     */
    @Override
    public Observable<Object> applyForInvoice(String phone, double money, String memo) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, String.valueOf(money), Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.applyForInvoice(phone, null, money, timestamp, Config.APP_KEY, token, memo));
    }
}
