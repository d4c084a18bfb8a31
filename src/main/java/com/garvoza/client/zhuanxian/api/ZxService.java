/*
 * Declares the Retrofit HTTP calls for line-route orders: creating an order, searching lines,
 * paging a passenger's orders, fetching one order, posting a review, hastening, adding payment and
 * cancelling. Each method returns an RxJava Observable of an EmResult wrapper, and Retrofit sends
 * the request when that Observable is subscribed. Every method except setPaymentMoney also sends
 * an appKey.
 */
package com.garvoza.client.zhuanxian.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ZxService {

  /**
   * Sends a form-encoded body; couponId is a boxed Long so callers can pass null, and Retrofit
   * omits a null field from the form. Several Java parameter names differ from the wire names,
   * e.g. passengerMobile is sent as passengerPhone.
   */
  @POST("api/order/create")
  @FormUrlEncoded
  Observable<EmResult<Object>> createOrder(@Field("orderType") int orderType,
      @Field("passengerId") long passengerId,
      @Field("passengerName") String passengerName,
      @Field("passengerPhone") String passengerMobile,
      @Field("lineId") long lineId,
      @Field("lineName") String lineName,
      @Field("companyId") long companyId,
      @Field("companyName") String companyName,
      @Field("channelName") String channelName,
      @Field("startAddress") String startAddress,
      @Field("startLat") double startLat,
      @Field("startLng") double startLng,
      @Field("endAddress") String endAddress,
      @Field("endLat") double endLat,
      @Field("endLng") double endLng,
      @Field("showName") String passengerShowName,
      @Field("showPhone") String passengerShowPhone,
      @Field("startTime") long startTime,
      @Field("serverDeadTime") long serverDeadTime,
      @Field("budgetPay") double budgetPay,
      @Field("couponId") Long couponId,
      @Field("peopleNumber") int peopleNumber,
      @Field("memo") String memo,
      @Field("takeDeliveryName")String takeDeliveryName,//代收人姓名
      @Field("takeDeliveryPhone")String takeDeliveryPhone,//代收人电话
      @Field("serverAddress") String serverAddress,
      @Field("appKey") String appKey,
      @Field("payMentMoney") double payMentMoney);

  /**
   * Paged line search: page is the page number, rows carries pageSize, and keyWord filters the
   * lines returned.
   */
  @GET("api/line/findLineByParams")
  Observable<EmResult<Page<CityLine>>> queryLines(@Query("page") int page, @Query("rows") int pageSize, @Query("keyWord") String keyWord, @Query("serverUrl") String serverUrl, @Query("appKey") String appKey);

  /**
   * 查询专线订单列表
   *
   * @param passengerId 乘客ID
   * @param page        页码
   * @param pageSize    分页大小
   */
  @GET("api/order/findOrderByPassenger")
  Observable<EmResult<Page<ZXOrder>>> queryZXOrders(@Query("passengerId") long passengerId, @Query("page") int page, @Query("rows") int pageSize, @Query("appKey") String appKey);

  /**
   * Returns a single order rather than a Page.
   */
  @GET("api/order/findByOrderId")
  Observable<EmResult<ZXOrder>> findZXOne(@Query("orderId") long orderId, @Query("appKey") String appKey);

  /**
   * Score is sent as a double.
   */
  @POST("api/orderReview/review")
  @FormUrlEncoded
  Observable<EmResult<Object>> uploadZXReview(@Field("orderId") long orderId, @Field("score") double score, @Field("content") String content, @Field("appKey") String appKey);

  /**
   * Although it changes server state, hastening an order is a GET call.
   */
  @GET("api/order/hasten")
  Observable<EmResult<Object>> reminder(@Query("orderId") long orderId, @Query("appKey") String appKey);

  /**
   * The only call here without appKey; the order id is sent under the query name id, and num and
   * payment are passed through unchanged.
   */
  @GET("api/order/addPayment")
  Observable<EmResult<Object>> setPaymentMoney(@Query("num") int num, @Query("payment") double payment, @Query("id") long orderId);

  /**
   * Order cancel (base CancelOrderModel), unsigned.
   */
  @POST("api/zhuanxian/cancel")
  @FormUrlEncoded
  Observable<EmResult<Object>> cancelZXOrder(@Field("appKey") String appKey, @Field("cause") String cause,
      @Field("orderId") long orderId, @Field("passengerId") long passengerId,
      @Field("operator") String operator,
      @Field("operatorPhone") String operatorPhone);
}
