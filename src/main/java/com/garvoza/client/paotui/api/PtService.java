/*
 * Declares the Retrofit endpoints of the paotui service on the passenger server, each returning an
 * RxJava Observable of an EmResult that wraps the payload. Every call sends appKey. Most order
 * calls also send sign and appId, computed by the models. GET calls put their arguments in the URL
 * query and the form-encoded POSTs put them in the body. createOrder is the only multipart call,
 * sending text parts plus photo files. Payment comes in two groups. The prepay calls take orderId
 * and money for an order being placed. The afterpay and finishTask calls take only orderId, and
 * checkTask reports whether the order is paid.
 */
package com.garvoza.client.paotui.api;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTType;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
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

    /**
     * 跑腿类型
     */
    @GET("api/paotui/findTypes")
    Observable<EmResult<List<PTType>>> queryTypes(@Query("companyId") long companyId,
                                                  @Query("appKey") String appKey);

    /**
     * 附近跑腿员
     */
    @GET("api/paotui/queryNearDrivers")
    Observable<EmResult<List<Driver>>> queryNearDrivers(@Query("latitude") double latitude,
                                                        @Query("longitude") double longitude,
                                                        @Query("appKey") String appKey);

    /**
     * 可用跑腿优惠券
     */
    @GET("api/paotui/listValidCouponsByPassenger")
    Observable<EmResult<List<Coupon2>>> queryValidCoupons(@Query("passengerId") long passengerId,
                                                          @Query("phone") String phone,
                                                          @Query("appKey") String appKey);

    /**
     * 跑腿预估价格
     */
    @GET("api/paotui/getPrice")
    Observable<EmResult<Budget>> getPrice(@Query("typeId") long typeId,
                                          @Query("startLat") double startLat,
                                          @Query("startLng") double startLng,
                                          @Query("mileage") double mileage,
                                          @Query("time") int time,
                                          @Query("weight") double weight,
                                          @Query("appKey") String appKey,
                                          @Query("appId") String appId);

    /**
     * 创建跑腿订单: the form's fields, and the photos as "photos" parts
     */
    @Multipart
    @POST("api/paotui/create")
    Observable<EmResult<PTOrder>> createOrder(@PartMap Map<String, RequestBody> fields,
                                              @Part List<MultipartBody.Part> photos);

    /**
     * 微信预支付
     */
    @GET("api/paotui/wxprepay")
    Observable<EmResult<JsonElement>> wxPrepay(@Query("orderId") long orderId,
                                               @Query("money") double money,
                                               @Query("appKey") String appKey,
                                               @Query("sign") String sign,
                                               @Query("appId") String appId);

    /**
     * 支付宝预支付
     */
    @GET("api/paotui/aliprepay")
    Observable<EmResult<PayInfo>> aliPrepay(@Query("orderId") long orderId,
                                            @Query("money") double money,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);

    /**
     * 银联预支付, 返回tn
     */
    @GET("api/paotui/unionprepay")
    Observable<EmResult<String>> unionPrepay(@Query("orderId") long orderId,
                                             @Query("money") double money,
                                             @Query("appKey") String appKey,
                                             @Query("sign") String sign,
                                             @Query("appId") String appId);

    /**
     * 单个跑腿订单
     */
    @GET("api/paotui/findOne")
    Observable<EmResult<PTOrder>> findOne(@Query("orderId") long orderId,
                                          @Query("appKey") String appKey,
                                          @Query("sign") String sign,
                                          @Query("appId") String appId);

    /**
     * 催单
     */
    @GET("api/paotui/reminder")
    Observable<EmResult<Object>> reminder(@Query("orderId") long orderId,
                                          @Query("appKey") String appKey,
                                          @Query("sign") String sign,
                                          @Query("appId") String appId);

    /**
     * 跑腿订单评价
     */
    @FormUrlEncoded
    @POST("api/paotui/review")
    Observable<EmResult<Object>> review(@Field("orderId") long orderId,
                                        @Field("score") double score,
                                        @Field("content") String content,
                                        @Field("appKey") String appKey,
                                        @Field("driverId") long driverId,
                                        @Field("phone") String phone,
                                        @Field("sign") String sign,
                                        @Field("appId") String appId);

    /**
     * 结算信息
     */
    @GET("api/paotui/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayInfo(@Query("orderId") long orderId,
                                                   @Query("appKey") String appKey,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId);

    /**
     * 订单是否已支付
     */
    @GET("api/paotui/checkTask")
    Observable<EmResult<Boolean>> checkStatus(@Query("orderId") long orderId,
                                              @Query("appKey") String appKey,
                                              @Query("sign") String sign,
                                              @Query("appId") String appId);

    /**
     * 余额、签单结算
     */
    @FormUrlEncoded
    @POST("api/paotui/finishTask")
    Observable<EmResult<Object>> finishTask(@Field("orderId") long orderId,
                                            @Field("payType") String payType,
                                            @Field("who") String who,
                                            @Field("appKey") String appKey,
                                            @Field("sign") String sign,
                                            @Field("appId") String appId);

    /**
     * 微信结算
     */
    @GET("api/paotui/wx/afterpay")
    Observable<EmResult<JsonElement>> wxPay(@Query("orderId") long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);

    /**
     * 支付宝结算
     */
    @GET("api/paotui/alipay/afterpay")
    Observable<EmResult<PayInfo>> alipayPay(@Query("orderId") long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);
}
