/*
 * Reads and deletes the member's saved routes; each request is signed over a single identifying
 * field.
 */
package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.LinesContract;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.app.App;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.freight.utils.HYUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.lib.http.RxSchedulers.io2;

public class LinesModelImpl implements LinesContract.LinesModel {

    @Override
    public Observable<List<ItemLine>> queryLines() {
        // With no saved member id, 0 is sent and signed as the passenger.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        // Only passengerId enters the sign here, through the single key and value form of getSign.
        return io2(Api.getInstance().wxService
                .queryRoadLine(passengerId, Config.APP_KEY, SecurityUtils.getSign("passengerId", passengerId), APP_ID));
    }

    @Override
    public Observable<Object> removeLine(long id) {
        // Deleting is keyed by the route's id alone, which is also the only signed value.
        return io(Api.getInstance().wxService.removeRoadLine(id, Config.APP_KEY, SecurityUtils.getSign("id", id), APP_ID));
    }
}
