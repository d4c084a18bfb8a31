package com.garvoza.client.base.api;

import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Order cancel call of zhuanxian (CancelOrderModel), unsigned.
 */
public interface ZxService {

    @POST("api/zhuanxian/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelZXOrder(@Field("appKey") String appKey, @Field("cause") String cause,
                                               @Field("orderId") long orderId, @Field("passengerId") long passengerId,
                                               @Field("operator") String operator,
                                               @Field("operatorPhone") String operatorPhone);
}
