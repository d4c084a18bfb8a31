/*
 * Retrofit declarations for the map backend's REST endpoints. Each method issues a GET request
 * with its arguments as query parameters and emits the parsed body through an RxJava Observable.
 * Each response type wraps a code, a message and a data payload.
 */
package com.garvoza.client.lib.mapapi;

import com.garvoza.client.lib.mapapi.core.DistanceRes;
import com.garvoza.client.lib.mapapi.core.GeoAddress;
import com.garvoza.client.lib.mapapi.core.GeoResult;
import com.garvoza.client.lib.mapapi.core.Near;
import com.garvoza.client.lib.mapapi.core.SearchRes;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MapService {

    /**
     * Keyword completion near a point; radius is sent as an int, and this code sets no unit for
     * it.
     */
    @GET("common/api/rest/map/getGmapByCompletion")
    Observable<SearchRes> searchKeyword(@Query("name") String name,
                                        @Query("lat") double lat, @Query("lng") double lng,
                                        @Query("radius") int radius);

    /**
     * type selects the category of place to search for, and matches arrive as a list in Near.data.
     */
    @GET("common/api/rest/map/getGMapNearbyQuery")
    Observable<Near> getNearbyPlaces(@Query("type") String type,
                                     @Query("lat") double latitude, @Query("lng") double longitude,
                                     @Query("radius") int radius);

    /**
     * Start and end points go as four separate coordinates; the reply holds distance and time as
     * ints.
     */
    @GET("common/api/rest/map/getGMapTimeAndDistance")
    Observable<DistanceRes> queryDistance(@Query("startLat") double sLat, @Query("startLng") double sLng,
                                          @Query("endLat") double eLat, @Query("endLng") double eLng);

    /**
     * Turns a free-text address into coordinates plus a formatted address.
     */
    @GET("common/api/rest/map/getNameByAddress")
    Observable<GeoAddress> geoName(@Query("address") String address);

    /**
     * Turns a coordinate pair into a named place.
     */
    @GET("common/api/rest/map/getNameByLatLng")
    Observable<GeoResult> getNameByLatLng(@Query("lat") double latitude,
                                          @Query("lng") double longitude);
}
