/*
 * Exposes each map service request from the MapApi singleton as an Observable. Every method
 * forwards its arguments to the matching mapService call, subscribes on the RxJava io scheduler so
 * the request runs off the main thread, and observes on the Android main thread so subscribers can
 * update views directly from their callbacks. No state is kept between calls.
 */
package com.garvoza.client.lib.mapapi.model;

import com.garvoza.client.lib.mapapi.MapApi;
import com.garvoza.client.lib.mapapi.core.DistanceRes;
import com.garvoza.client.lib.mapapi.core.GeoAddress;
import com.garvoza.client.lib.mapapi.core.GeoResult;
import com.garvoza.client.lib.mapapi.core.Near;
import com.garvoza.client.lib.mapapi.core.SearchRes;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapApiModel {

    public Observable<Near> getNearbyPlaces(double lat,
                                            double lng, String keyword, int radius) {
        // The service takes the keyword first, so the arguments are reordered from this method's
        // lat, lng, keyword, radius order.
        Observable<Near> response = MapApi.getInstance().mapService.getNearbyPlaces(
                keyword, lat, lng, radius);
        // Both schedulers apply only once a caller subscribes; the returned Observable does
        // nothing by itself.
        return response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SearchRes> searchKeyword(String query, double lat,
                                               double lng, int radius) {
        // Unlike getNearbyPlaces, the query is already first here, and the order passes through
        // unchanged.
        Observable<SearchRes> response = MapApi.getInstance().mapService.searchKeyword(
                query, lat, lng, radius);
        return response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<DistanceRes> queyDistance(double originLat, double originLng,
                                                double destinationLat, double destinationLng) {
        // Origin coordinates come before destination coordinates, in the same order the caller
        // gives them.
        Observable<DistanceRes> response = MapApi.getInstance().mapService.queryDistance(
                originLat, originLng, destinationLat, destinationLng);
        return response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GeoResult> getNameByLatLng(double lat, double lng) {
        Observable<GeoResult> response = MapApi.getInstance().mapService.getNameByLatLng(lat, lng);
        return response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GeoAddress> geoAddress(String address) {
        Observable<GeoAddress> response = MapApi.getInstance().mapService.geoName(address);
        return response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
