/*
 * Declares the daijia HTTP API as a Retrofit interface. Each method maps to one path under
 * api/daijia and returns an rx Observable of an EmResult that wraps the decoded payload. The POST
 * endpoints are form-encoded and send @Field values, and the GET endpoints send @Query values. The
 * endpoints cover pricing and creating an order, prepaying by WeChat, Alipay, UnionPay or
 * balance/sign, tracking the driver and the order, reviews and coupons, and settling after the
 * trip. Most requests carry appKey, sign and appId together, while the contract models in this
 * package take only business arguments, so whatever implements them must add those values.
 */
package com.garvoza.client.daijia.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WxService {
    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("api/daijia/create")
    Observable<EmResult<OrderResult>> createOrder(@Field("passengerId") long passengerId,
                                                  @Field("passengerName") String passengerName,
                                                  @Field("passengerPhone") String passengerPhone,
                                                  @Field("companyId") long companyId,
                                                  @Field("channelName") String channelName,
                                                  @Field("startAddress") String startAddress,
                                                  @Field("startAddressDetail") String startAddressDetail,
                                                  @Field("endAddress") String endAddress,
                                                  @Field("endAddressDetail") String endAddressDetail,
                                                  @Field("startLng") double startLng,
                                                  @Field("startLat") double startLat,
                                                  @Field("endLat") double endLat,
                                                  @Field("endLng") double endLng,
                                                  @Field("serverTime") long serverTime,
                                                  @Field("budgetPay") double budgetPay,
                                                  @Field("sign") String sign,
                                                  @Field("appKey") String appKey,
                                                  @Field("appId") String appId,
                                                  @Field("couponId") long couponId,
                                                  @Field("userPhone") String userPhone,
                                                  @Field("payMentMoney") double payMentMoney);

    /**
     * 微信预支付
     */
    @GET("api/daijia/wxprepay")
    Observable<EmResult<JsonElement>> wxPrepay(@Query("orderId") long orderId,
                                               @Query("budgetPay") double budgetPay,
                                               @Query("appKey") String appKey,
                                               @Query("sign") String sign,
                                               @Query("appId") String appId);

    /**
     * 支付宝预支付
     */
    @GET("api/daijia/aliprepay")
    Observable<EmResult<PayInfo>> aliPrepay(@Query("orderId") long orderId,
                                            @Query("budgetPay") double budgetPay,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);

    /**
     * 余额、签单支付
     */
    @GET(value = "api/daijia/balanceSignPay")
    Observable<EmResult<Object>> balanceOrSignPrepay(@Query("orderId") long orderId,
                                                     @Query("passengerId") long passengerId,
                                                     @Query("payType") String payType,
                                                     @Query("appKey") String appKey,
                                                     @Query("sign") String sign,
                                                     @Query("appId") String appId);

    /**
     * 加价
     */
    @GET("api/daijia/setPaymentMoney")
    Observable<EmResult<Object>> setPaymentMoney(@Query("appKey") String appKey,
                                                 @Query("num") int num,
                                                 @Query("payment") double payment,
                                                 @Query("id") long orderId);

    /**
     * 代驾提醒（上车提醒）
     */
    @GET("api/daijia/reminder")
    Observable<EmResult<Object>> reminderOrder(@Query("orderId") long orderId,
                                               @Query("appKey") String appKey,
                                               @Query("sign") String sign,
                                               @Query("appId") String appId);

    /**
     * 查询代驾司机信息
     */
    @GET(value = "api/daijia/getDriverPlace")
    Observable<EmResult<DJPlace>> queryDriverPlace(@Query("employId")long employId,
                                                   @Query("appKey")String appKey,
                                                   @Query("sign")String sign,
                                                   @Query("appId")String appId);

    /**
     * 获取代驾价格
     * @param passengerId ：乘客id
     * @param startLat ：起始经纬度
     * @param mileage ：里程
     * @param n：时间单位
     */
    @GET(value = "api/daijia/getNewPrice")
    Observable<EmResult<Budget>> getDaiJiaPrice(@Query("passengerId") Long passengerId,
                                                @Query("startLat") double startLat,
                                                @Query("startLng") double startLng,
                                                @Query("mileage") double mileage,
                                                @Query("time") int n,
                                                @Query("appKey") String appKey,
                                                @Query("appId") String appId,
                                                @Query("acKey") String acKey);
    /**
     * 代驾订单评价
     */
    @FormUrlEncoded
    @POST("api/daijia/review")
    Observable<EmResult<Object>> uploadDJReview(@Field("orderId") long orderId,
                                                @Field("score") double score,
                                                @Field("content") String content,
                                                @Field("appKey") String appKey,
                                                @Field("driverId") long driverId,
                                                @Field("phone") String phone,
                                                @Field("sign") String sign,
                                                @Field("appId") String appId);

    /**
     * 获取代驾查询订单列表
     */
    @GET(value = "api/daijia/findOrders")
    Observable<EmResult<Page<DJOrder>>> queryDJOrders(@Query("passengerId") long passengerId,
                                                      @Query("page") int page,
                                                      @Query("rows") int rows,
                                                      @Query("appKey") String appKey,
                                                      @Query("appId")String appid,
                                                      @Query("sign")String sign);

    /**
     * 查单个代驾订单详情
     */
    @GET(value = "api/daijia/findOne")
    Observable<EmResult<DJOrder>> findDJOne(@Query("orderId") long orderId,
                                            @Query("appKey")String appKey,
                                            @Query("sign")String sign,
                                            @Query("appId")String appId);

    /**
     * 附近代驾司机
     */
    @GET("api/daijia/queryNearDrivers")
    Observable<EmResult<List<Driver>>> queryNearDrivers(@Query("latitude") double latitude,
                                                        @Query("longitude") double longitude,
                                                        @Query("appKey") String appKey);

    /**
     * 可用代驾优惠券
     */
    @GET("api/daijia/listValidCouponsByPassenger")
    Observable<EmResult<List<Coupon2>>> queryValidCoupons(@Query("passengerId") long passengerId,
                                                          @Query("phone") String phone,
                                                          @Query("appKey") String appKey);

    /**
     * 银联预支付, 返回tn
     */
    @GET("api/daijia/unionprepay")
    Observable<EmResult<String>> unionPrepay(@Query("orderId") long orderId,
                                             @Query("appKey") String appKey,
                                             @Query("sign") String sign,
                                             @Query("appId") String appId);

    /**
     * 结算信息
     */
    @GET("api/daijia/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayInfo(@Query("orderId") long orderId,
                                                   @Query("appKey") String appKey,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId);

    /**
     * 订单是否已支付
     */
    @GET("api/daijia/checkTask")
    Observable<EmResult<Boolean>> checkStatus(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey,
                                              @Query("sign") String sign,
                                              @Query("appId") String appId);

    /**
     * 余额、签单结算
     */
    @FormUrlEncoded
    @POST("api/daijia/finishTask")
    Observable<EmResult<Object>> finishTask(@Field("orderId") long orderId,
                                            @Field("payType") String payType,
                                            @Field("who") String who,
                                            @Field("appKey") String appKey,
                                            @Field("sign") String sign,
                                            @Field("appId") String appId);

    /**
     * 微信结算
     */
    @GET("api/daijia/wx/afterpay")
    Observable<EmResult<JsonElement>> wxPay(@Query("orderId") long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);

    /**
     * 支付宝结算
     */
    @GET("api/daijia/alipay/afterpay")
    Observable<EmResult<PayInfo>> alipayPay(@Query("orderId") long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);

}
