/*
 * Declares the Retrofit endpoints for an order's life in this client: creating an order, listing
 * car types, paging through a passenger's orders, reading one order, adding to its payment,
 * sending a reminder and posting a review. Each call returns an RxJava Observable of an EmResult
 * or EmResult2 envelope, so nothing is sent until a caller subscribes, and the caller unwraps the
 * envelope. The GET methods put every argument in the query string. The two POST methods are
 * form-encoded, so their @Field values go in the request body; Retrofit accepts @Field only on a
 * method marked @FormUrlEncoded, so that annotation has to stay with them.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ZcService {

    /**
     * 创建订单
     *
     * @param passengerId  乘客id
     * @param startAddress 开始地址
     * @param startLat     开始纬度
     * @param startLng     开始经度
     * @param endAddress   结束地址
     * @param endLat       结束纬度
     * @param endLng       结束经度
     */
    @FormUrlEncoded
    @POST("api/orders/v4up/create")
    Observable<EmResult<CreateResult>> createOrder(@Field("passengerId") long passengerId,
                                                   @Field("passengerName") String passengerName,
                                                   @Field("passengerPhone") String passengerPhone,
                                                   @Field("userPhone") String userPhone,
                                                   @Field("companyName") String companyName,
                                                   @Field("channelName") String channelName,
                                                   @Field("serviceTypeId") long serviceTypeId,
                                                   @Field("carTypes") String carTypes,
                                                   @Field("companyId") long companyId,
                                                   @Field("serverTime") long serverTime,
                                                   @Field("startLat") Double startLat,
                                                   @Field("startLng") Double startLng,
                                                   @Field("startAddress") String startAddress,
                                                   @Field("couponMoney") double couponMoney,
                                                   @Field("endAddress") String endAddress,
                                                   @Field("endLat") Double endLat,
                                                   @Field("endLng") Double endLng,
                                                   @Field("prePay") boolean prePay,//是否在线支付
                                                   @Field("flightNo") String flightNo,
                                                   @Field("trainNo") String trainNo,
                                                   @Field("memo") String memo,
                                                   @Field("travelTime") int travelTime,
                                                   @Field("mileage") double mileage,
                                                   @Field("appKey") String appKey,
                                                   @Field("serverUrl") String serverUrl,
                                                   @Field("payMentMoney") double payMentMoney,//支付总金额
                                                   @Field("busNumber") String busNumber,
                                                   @Field("likeCar") String likeCar,
                                                   @Field("esTime") String esTime,
                                                   @Field("esMileage") String esMileage,
                                                   @Field("timeString") String timeString,
                                                   @Field("timeZoneId") String timeZoneId);
    /**
     * 获取车型列表
     *
     * @param companyId
     * @return
     */
    @GET("api/orders/v4up/queryCarTypes")
    Observable<EmResult2<CarTypeBean>> queryCarTypes(@Query("companyId") long companyId, @Query("appKey") String appKey, @Query("sign") String token, @Query("appId") String appId);

    /**
     * 查询专车订单情况
     *
     * @param passengerId
     * @param page
     * @param rows
     * @return
     */
    @GET("api/orders/v4up/findOrdersV4up")
    Observable<EmResult<Page<ZCOrder>>> queryZCOrders(@Query("passengerId") long passengerId, @Query("page") int page, @Query("status") String status, @Query("rows") int rows, @Query("appKey") String appKey);

    /**
     * （订单中） 加小费
     *
     * @param appKey
     * @param num
     * @param payment
     * @param id
     * @return
     */
    @GET("api/orders/v4up/setPaymentMoney")
    Observable<EmResult<Object>> setPaymentMoney(@Query("appKey") String appKey, @Query("num") int num, @Query("payment") double payment, @Query("id") long id);

    /*
    * 专车订单详情
    * @param orderId
    * @return
    * */
    @GET("api/orders/v4up/findOneV4up")
    Observable<EmResult<ZCOrder>> findZCOne(@Query("orderId") long orderId,
                                     @Query("appKey") String appKey,
                                     @Query("serverUrl") String serverUrl);

    /**
     * 催单
     *
     * @param orderId
     * @param appKey
     * @return
     */
    @GET("api/orders/v4up/reminder")
    Observable<EmResult<Object>> reminderOrder(@Query("orderId") long orderId, @Query("appKey") String appKey);

    /**
     * 评价司机
     *
     * @param orderId
     * @param score
     * @param content
     * @param appKey
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/v4up/review")
    Observable<EmResult<Object>> review(@Field("orderId") long orderId,
                                        @Field("score") double score,
                                        @Field("content") String content,
                                        @Field("appKey") String appKey);
}
