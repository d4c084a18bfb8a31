package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class NoticeModel implements NoticeContract.NModel {
    @Override
    public Observable<Page<Notice>> queryNotice(int page, int limit) {
        long memberId = App.getMyPreferences().getLong("memberID", 0);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(String.valueOf(memberId), String.valueOf(page), String.valueOf(limit),
                Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return io(Api.getInstance().djService.queryNotice(memberId, timestamp, page, limit, Config.APP_KEY, token, Config.AC_KEY));
    }
}
