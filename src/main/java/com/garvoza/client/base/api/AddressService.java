package com.garvoza.client.base.api;

import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.http.EmResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 常用地址: the member's saved addresses at Config.djHost.
 */
public interface AddressService {
    /**
     * 获取常用常去
     */
    @GET("member/api/rest/v3/find")
    Observable<EmResult<List<AddressInfo>>> findAllSite(@Query("passengerId") Long passengerId,
                                                        @Query("appKey") String appKey);

    /**
     * 删除常用/常去
     */
    @GET("member/api/rest/v3/delete")
    Observable<EmResult<Object>> deleteMySite(@Query("passengerId") Long passengerId,
                                              @Query("addressId") Long addressId,
                                              @Query("appKey") String appKey);

    /**
     * 添加常用常去
     */
    @GET("member/api/rest/v3/insert")
    Observable<EmResult<Object>> addMySite(@Query("passengerId") Long passengerId,
                                           @Query("address") String address,
                                           @Query("addressDetail") String addressDetail,
                                           @Query("appKey") String appKey,
                                           @Query("lat") Double lat,
                                           @Query("lng") Double lng);
}
