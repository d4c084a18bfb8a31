package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.PersonalCenterContract;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class PersonCenterModel implements PersonalCenterContract.PCModel {
    @Override
    public Observable<Member> memberInfo(String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.getMemberInfo(phone, Config.APP_KEY, timestamp, token));
    }
}
