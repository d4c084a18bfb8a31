package com.garvoza.client.paotui.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.paotui.entry.PTOrder;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface PtService {

    // 跑腿订单列表
    @GET("api/paotui/findOrders")
    Observable<EmResult<Page<PTOrder>>> queryPTOrders(@Query("passengerId") long passengerId,
                                                      @Query("page") int page,
                                                      @Query("rows") int rows,
                                                      @Query("appKey") String appKey,
                                                      @Query("appId") String appId,
                                                      @Query("sign") String sign);
}
