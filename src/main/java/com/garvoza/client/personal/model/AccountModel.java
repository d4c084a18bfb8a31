package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class AccountModel implements AccountContract.AModel {
    @Override
    public Observable<Page<AccountItem>> getAccounts(String phone, int page, int limit) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, String.valueOf(page), String.valueOf(limit),
                Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.queryAccounts(phone, timestamp, Config.APP_KEY, page, limit, token));
    }
}
