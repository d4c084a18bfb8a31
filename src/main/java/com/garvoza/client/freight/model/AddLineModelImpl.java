/*
 * Sends a named route to the server for the logged-in member, signing exactly the values it sends.
 */
package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.AddLineContract;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import static com.garvoza.client.freight.utils.HYUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;

public class AddLineModelImpl implements AddLineContract.AddLineModel {

    /**
     * The points go as one JSON array, the name as addressName.
     */
    @Override
    public Observable<Object> saveLine(String name, List<WayPoint> points) {
        // Falls back to 0 when no member id is saved, and that 0 is both sent and signed.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        // The whole point list becomes one JSON string, so two stops are sent as a two-element
        // array in a single field.
        String waypoints = GsonUtil.toJson(points);
        Map<String, String> params = new HashMap<>();
        params.put("passengerId", String.valueOf(passengerId));
        params.put("appKey", Config.APP_KEY);
        params.put("waypoints", waypoints);
        params.put("addressName", name);
        // The signed map and the call arguments must carry the same four values, or the sign will
        // not match the request.
        return io(Api.getInstance().wxService.saveRoadLine(passengerId, Config.APP_KEY, waypoints, name,
                SecurityUtils.getSign(params), APP_ID));
    }
}
