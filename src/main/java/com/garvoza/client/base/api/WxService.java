package com.garvoza.client.base.api;

import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Order cancel calls of the services (CancelOrderModel). Signed: sign covers the other fields but
 * appId.
 */
public interface WxService {

    @POST("api/zhuanche/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelZhuancheOrder(@Field("orderId") long orderId, @Field("cause") String cause,
                                                     @Field("appKey") String appKey, @Field("sign") String sign,
                                                     @Field("appId") String appId);

    @POST("api/daijia/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelDJOrder(@Field("orderId") long orderId, @Field("action") String action,
                                               @Field("cause") String cause, @Field("appKey") String appKey,
                                               @Field("sign") String sign, @Field("appId") String appId);

    @POST("api/freight/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelHyOrder(@Field("orderId") long orderId, @Field("appKey") String appKey,
                                               @Field("cause") String cause, @Field("sign") String sign,
                                               @Field("appId") String appId);

    @POST("api/paotui/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelPTOrder(@Field("orderId") long orderId, @Field("appKey") String appKey,
                                               @Field("cause") String cause, @Field("operator") String operator,
                                               @Field("action") String action, @Field("sign") String sign,
                                               @Field("appId") String appId);
}
