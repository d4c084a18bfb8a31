/*
 * Retrofit interface for the car rental endpoints, each returning an RxJava Observable of an
 * EmResult that wraps the payload; the request is sent when the Observable is subscribed. Every
 * call ends with appKey, appId and sign. Reads pass query parameters, while cancel, balancePay and
 * review post form fields. createOrder posts a RentParameter as the request body with the keys in
 * the query, and realName posts a multipart form. Paths are relative to the host that Api hands to
 * HttpClient.
 */
package com.garvoza.client.rentcar.api;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.entry.RentParameter;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.entry.Rule;
import com.google.gson.JsonElement;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Calls are keyed in four ways: order calls by orderId (findOne, cancel, the three payments,
 * review), shop calls by shopId (shopPhone, cars), company-wide reads by companyId (setting,
 * stores, nearShop, properties, rules), and screens by propertyId. findOrders pages with page and
 * rows. Money and scores are sent as double. The three photo parts of realName carry their own
 * part names, while the text parts are named by their annotations. The payment results differ:
 * wxPrepay returns a raw JsonElement, aliPrepay a PayInfo, and balancePay nothing typed.
 */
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

    // 租车设置
    @GET("api/zuche/setting")
    Observable<EmResult<RentConfig>> setting(@Query("companyId") long companyId,
                                             @Query("appKey") String appKey,
                                             @Query("appId") String appId,
                                             @Query("sign") String sign);

    // 城市门店(无城市时为离该点最近门店所在城市), 由近及远
    @GET("api/zuche/stores")
    Observable<EmResult<List<RentStore>>> stores(@Query("companyId") long companyId,
                                                 @Query("city") String city,
                                                 @Query("lat") double lat,
                                                 @Query("lng") double lng,
                                                 @Query("appKey") String appKey,
                                                 @Query("appId") String appId,
                                                 @Query("sign") String sign);

    // 上门送取车: 服务范围内离该点最近的门店, 及距离和费用; 超出范围时无
    @GET("api/zuche/nearShop")
    Observable<EmResult<RentStore>> nearShop(@Query("companyId") long companyId,
                                             @Query("lat") double lat,
                                             @Query("lng") double lng,
                                             @Query("appKey") String appKey,
                                             @Query("appId") String appId,
                                             @Query("sign") String sign);

    // 门店车型, screen: 所选筛选项 id, 逗号分隔
    @GET("api/zuche/cars")
    Observable<EmResult<List<RentCar>>> cars(@Query("shopId") long shopId,
                                             @Query("bookTime") long bookTime,
                                             @Query("rentTime") long rentTime,
                                             @Query("screen") String screen,
                                             @Query("appKey") String appKey,
                                             @Query("appId") String appId,
                                             @Query("sign") String sign);

    // 筛选分组
    @GET("api/zuche/properties")
    Observable<EmResult<List<RentProperty>>> properties(@Query("companyId") long companyId,
                                                        @Query("appKey") String appKey,
                                                        @Query("appId") String appId,
                                                        @Query("sign") String sign);

    // 分组的筛选项
    @GET("api/zuche/screens")
    Observable<EmResult<List<RentScreen>>> screens(@Query("propertyId") long propertyId,
                                                   @Query("appKey") String appKey,
                                                   @Query("appId") String appId,
                                                   @Query("sign") String sign);

    // 下单
    @POST("api/zuche/createOrder")
    Observable<EmResult<Object>> createOrder(@Body RentParameter parameter,
                                             @Query("appKey") String appKey,
                                             @Query("appId") String appId,
                                             @Query("sign") String sign);

    // 租车规则
    @GET("api/zuche/rules")
    Observable<EmResult<List<Rule>>> rules(@Query("companyId") long companyId,
                                           @Query("appKey") String appKey,
                                           @Query("appId") String appId,
                                           @Query("sign") String sign);

    // 实名认证: 身份证正反面和驾驶证照片
    @Multipart
    @POST("api/zuche/realName")
    Observable<EmResult<Object>> realName(@Part MultipartBody.Part idFront,
                                          @Part MultipartBody.Part idReverse,
                                          @Part MultipartBody.Part driverPhoto,
                                          @Part("phone") RequestBody phone,
                                          @Part("name") RequestBody name,
                                          @Part("idNo") RequestBody idNo,
                                          @Part("driverNo") RequestBody driverNo,
                                          @Part("address") RequestBody address,
                                          @Part("emergencyName") RequestBody emergencyName,
                                          @Part("emergencyPhone") RequestBody emergencyPhone,
                                          @Query("appKey") String appKey,
                                          @Query("appId") String appId,
                                          @Query("sign") String sign);
}
