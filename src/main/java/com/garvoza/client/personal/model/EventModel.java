package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.daijia.api.Api;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

/**
 * The company's events, from the event call the app has (daijia's).
 */
public class EventModel {
    public Observable<List<Event>> queryEvents() {
        return io(Api.getInstance().wxService.queryEvents(Config.APP_KEY));
    }
}
