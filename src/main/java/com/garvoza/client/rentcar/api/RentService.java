package com.garvoza.client.rentcar.api;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.google.gson.JsonElement;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface RentService {

    // 租车订单列表
    @GET("api/zuche/findOrders")
    Observable<EmResult<Page<RentOrder>>> findOrders(@Query("passengerId") long passengerId,
                                                     @Query("passengerPhone") String phone,
                                                     @Query("page") int page,
                                                     @Query("rows") int rows,
                                                     @Query("appKey") String appKey,
                                                     @Query("appId") String appId,
                                                     @Query("sign") String sign);

    // 租车订单
    @GET("api/zuche/findOne")
    Observable<EmResult<RentOrder>> findOne(@Query("orderId") long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("appId") String appId,
                                            @Query("sign") String sign);

    // 门店电话
    @GET("api/zuche/shopPhone")
    Observable<EmResult<String>> shopPhone(@Query("shopId") long shopId,
                                           @Query("appKey") String appKey,
                                           @Query("appId") String appId,
                                           @Query("sign") String sign);

    // 取消订单
    @FormUrlEncoded
    @POST("api/zuche/cancel")
    Observable<EmResult<Object>> cancel(@Field("orderId") long orderId,
                                        @Field("appKey") String appKey,
                                        @Field("appId") String appId,
                                        @Field("sign") String sign);

    // 微信预支付
    @GET("api/zuche/wxPrepay")
    Observable<EmResult<JsonElement>> wxPrepay(@Query("orderId") long orderId,
                                               @Query("money") double money,
                                               @Query("appKey") String appKey,
                                               @Query("appId") String appId,
                                               @Query("sign") String sign);

    // 支付宝预支付
    @GET("api/zuche/aliPrepay")
    Observable<EmResult<PayInfo>> aliPrepay(@Query("orderId") long orderId,
                                            @Query("money") double money,
                                            @Query("appKey") String appKey,
                                            @Query("appId") String appId,
                                            @Query("sign") String sign);

    // 余额支付
    @FormUrlEncoded
    @POST("api/zuche/balancePay")
    Observable<EmResult<Object>> balancePay(@Field("orderId") long orderId,
                                            @Field("money") double money,
                                            @Field("appKey") String appKey,
                                            @Field("appId") String appId,
                                            @Field("sign") String sign);

    // 评价
    @FormUrlEncoded
    @POST("api/zuche/review")
    Observable<EmResult<Object>> review(@Field("orderId") long orderId,
                                        @Field("score") double score,
                                        @Field("content") String content,
                                        @Field("appKey") String appKey,
                                        @Field("appId") String appId,
                                        @Field("sign") String sign);
}
