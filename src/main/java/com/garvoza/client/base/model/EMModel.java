package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.Event;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

/**
 * 公共请求: the events (活动) of a service page.
 */
public class EMModel {

    /**
     * The events of one service ("freight", "paotui"...), delivered on the main thread.
     */
    public Observable<List<Event>> queryEventByService(String service) {
        return io(Api.getInstance().djService.queryEvents(service, Config.APP_KEY));
    }
}
