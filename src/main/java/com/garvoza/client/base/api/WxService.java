/*
 * Declares the Retrofit calls that cancel an order of each service and settle a freight order.
 * Every call sends the order id with appKey, sign and appId. Cancel and finish calls post these as
 * form fields, while the freight pay-data, pay-status and pay-order calls put them in the query
 * string. Each call returns an rx Observable of the server's EmResult wrapper. A freight
 * settlement can read the pay data, ask for a WeChat or Alipay pay order, check whether the order
 * is paid, or finish by balance or signing.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.google.gson.JsonElement;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Order cancel calls of the services (CancelOrderModel), and the settlement of a freight order
 * (freight PayModel). Signed: sign covers the other fields but appId.
 */
public interface WxService {

    /**
     * Zhuanche cancel posts orderId, cause and the signing fields; unlike the daijia and paotui
     * calls, it has no action field.
     */
    @POST("api/zhuanche/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelZhuancheOrder(@Field("orderId") long orderId, @Field("cause") String cause,
                                                     @Field("appKey") String appKey, @Field("sign") String sign,
                                                     @Field("appId") String appId);

    /**
     * Daijia cancel also carries an action string. Its parameters sit in a different order from
     * the other cancel calls, so match arguments by name, not position.
     */
    @POST("api/daijia/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelDJOrder(@Field("orderId") long orderId, @Field("action") String action,
                                               @Field("cause") String cause, @Field("appKey") String appKey,
                                               @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Freight cancel takes appKey before cause, the reverse of the zhuanche call. Both are
     * Strings, so swapped arguments still compile.
     */
    @POST("api/freight/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelHyOrder(@Field("orderId") long orderId, @Field("appKey") String appKey,
                                               @Field("cause") String cause, @Field("sign") String sign,
                                               @Field("appId") String appId);

    /**
     * Paotui cancel adds operator and action to the fields of the freight call.
     */
    @POST("api/paotui/cancel")
    @FormUrlEncoded
    Observable<EmResult<Object>> cancelPTOrder(@Field("orderId") long orderId, @Field("appKey") String appKey,
                                               @Field("cause") String cause, @Field("operator") String operator,
                                               @Field("action") String action, @Field("sign") String sign,
                                               @Field("appId") String appId);

    /** 货运结算信息 */
    @GET("api/freight/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayHYInfo(@Query("orderId") long orderId, @Query("appKey") String appKey,
                                                     @Query("sign") String sign, @Query("appId") String appId);

    /** 货运订单是否已支付 */
    @GET("api/freight/checkTask")
    Observable<EmResult<Boolean>> checkHYStatus(@Query("orderId") long orderId, @Query("appKey") String appKey,
                                                @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Asks for a WeChat pay order for a freight order; the body comes back as a raw JsonElement
     * for the caller to read.
     */
    @GET("api/freight/wx/afterpay")
    Observable<EmResult<JsonElement>> wxHYPay(@Query("orderId") long orderId, @Query("appKey") String appKey,
                                              @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Asks for an Alipay pay order for a freight order; PayInfo.url holds the order string.
     */
    @GET("api/freight/alipay/afterpay")
    Observable<EmResult<PayInfo>> alipayHYPay(@Query("orderId") long orderId, @Query("appKey") String appKey,
                                              @Query("sign") String sign, @Query("appId") String appId);

    /** 货运余额、签单结算 */
    @POST("api/freight/finishTask")
    @FormUrlEncoded
    Observable<EmResult<Object>> finishHYTask(@Field("orderId") long orderId, @Field("payType") String payType,
                                              @Field("who") String who, @Field("appKey") String appKey,
                                              @Field("sign") String sign, @Field("appId") String appId);
}
