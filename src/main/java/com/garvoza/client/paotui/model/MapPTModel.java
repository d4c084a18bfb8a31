/*
 * Feeds the errand tab. Types are fetched for the company id saved in preferences, and nearby
 * runners for the given coordinates, both through RxSchedulers.io. Events come from the shared
 * EMModel under the service key "paotui".
 */
package com.garvoza.client.paotui.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EMModel;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.paotui.api.Api;
import com.garvoza.client.paotui.contract.MapPTContract;
import com.garvoza.client.paotui.entry.PTType;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class MapPTModel implements MapPTContract.MPTModel {

    /**
     * The types of the company of the current place.
     */
    @Override
    public Observable<List<PTType>> queryErrandType() {
        // 0 when no company id has been saved, and 0 is then sent as is.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return io(Api.getInstance().ptService.queryTypes(companyId, Config.APP_KEY));
    }

    @Override
    public Observable<List<Driver>> queryNearDrivers(double lat, double lng) {
        // By the types, io turns the EmResult reply into the bare list.
        return io(Api.getInstance().ptService.queryNearDrivers(lat, lng, Config.APP_KEY));
    }

    @Override
    public Observable<List<Event>> queryEvent() {
        return new EMModel().queryEventByService("paotui");
    }
}
