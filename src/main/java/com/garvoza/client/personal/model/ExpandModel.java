package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.ExpandContract;
import com.garvoza.client.personal.entry.ExpandData;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class ExpandModel implements ExpandContract.EModel {
    @Override
    public Observable<ExpandData> queryExpandInfo() {
        String phone = App.getMyPreferences().getString("phone", null);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.queryExpandInfo(phone, Config.APP_KEY, timestamp, token));
    }
}
