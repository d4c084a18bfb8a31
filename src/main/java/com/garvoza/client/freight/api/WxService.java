/*
 * Declares the freight HTTP endpoints for Retrofit, each returning an RxJava Observable of a
 * wrapped response. They cover truck types, price estimates, order creation and payment amount,
 * driver reminders, saved routes, nearby drivers, order lookup and paging, the serving vehicle,
 * reviews and coupons. GET methods send their arguments as URL query parameters, while POST
 * methods are form-encoded, so each @Field becomes a body field. Every method sends appKey, and
 * all but queryTruckType, setPaymentMoney and queryValidCoupons also send sign and appId.
 */
package com.garvoza.client.freight.api;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Several Java parameter names differ from the names the server receives. In createFreightOrder,
 * isNeedMove is sent as flitting, isNeedReceipt as receipt, isNeedReturn as receivedPay,
 * returnMount as payMount and deduction as couponMoney. setPaymentMoney sends payMentMoney as
 * payment, and queryHYOrders sends employId as passengerId. couponId is a boxed Long, so a null
 * leaves that field out of the form, while primitive fields are always sent. Truck types, routes
 * and drivers come back in EmResult2, but coupons and orders come back in EmResult wrapping a List
 * or Page.
 */
public interface WxService {
  /**
   * api/freight/queryTruckType   车货匹配搜索   查询货车类型
   **/
  @GET("api/freight/queryTruckType")
  Observable<EmResult2<FreightType>> queryTruckType(@Query("appKey") String appKey,
                                                    @Query("companyId") long companyId);

  // 计算货运
  @GET("api/freight/getPrice")
  Observable<EmResult<Budget>> getFreightPrice(@Query("areaId") long areaId,
                                               @Query("time") int time,
                                               @Query("mileage") double mileage,
                                               @Query("appKey") String appKey,
                                               @Query("sign") String sign,
                                               @Query("appId") String appId);

  // 下单
  @POST("api/freight/create")
  @FormUrlEncoded
  Observable<EmResult<Object>> createFreightOrder(@Field("passengerName") String passengerName,
                                                  @Field("passengerPhone") String passengerPhone,
                                                  @Field("truckTypeId") long truckTypeId,
                                                  @Field("truckTypeName") String truckTypeName,
                                                  @Field("channelName") String channelName,
                                                  @Field("startTime") long startTime,
                                                  @Field("waypoint") String waypoint,
                                                  @Field("preStartPrice") double preStartPrice,
                                                  @Field("preMileage") double preMileage,
                                                  @Field("preRunTime") int preRunTime,
                                                  @Field("preRunTimePrice") double preRunTimePrice,
                                                  @Field("budgetPay") double budgetPay,
                                                  @Field("preMileagePrice") double preMileagePrice,
                                                  @Field("payDetail") String payDetail,
                                                  @Field("passengerId") long passengerId,
                                                  @Field("companyId") long companyId,
                                                  @Field("companyName") String companyName,
                                                  @Field("memo") String memo,
                                                  @Field("flitting") boolean isNeedMove,
                                                  @Field("receipt") boolean isNeedReceipt,
                                                  @Field("receivedPay") boolean isNeedReturn,
                                                  @Field("payMount") double returnMount,
                                                  @Field("couponMoney") double deduction,
                                                  @Field("couponId") Long couponId,
                                                  @Field("tip") double tip,
                                                  @Field("appKey") String appKey,
                                                  @Field("appId") String appId,
                                                  @Field("sign") String sign,
                                                  @Field("payMentMoney") double payMentMoney
  );

  /**
   * api/freight/setPaymentMoney 传递信息
   *
   * @param appKey    必填
   * @param num       订单数量   int
   * @param payMentMoney 实际付款  double
   * @param id        id
   */
  @GET("api/freight/setPaymentMoney")
  Observable<EmResult<Object>> setPaymentMoney(@Query("appKey") String appKey,
                                               @Query("num") int num,
                                               @Query("payment") double payMentMoney,
                                               @Query("id") long id
  );


  // 提醒司机
  @POST("api/freight/reminder")
  @FormUrlEncoded
  Observable<EmResult<Object>> reminder(@Field("orderId") long orderId,
                                        @Field("appKey") String appKey,
                                        @Field("sign") String sign,
                                        @Field("appId") String appId);

  // 查询常用线路
  @GET("api/freight/findRoadLine")
  Observable<EmResult2<ItemLine>> queryRoadLine(@Query("passengerId") long passengerId,
                                                @Query("appKey") String appKey,
                                                @Query("sign") String sign,
                                                @Query("appId") String appId);

  // 添加常用线路
  @POST("api/freight/saveRoadLine")
  @FormUrlEncoded
  Observable<EmResult<Object>> saveRoadLine(@Field("passengerId") long passengerId,
                                            @Field("appKey") String appKey,
                                            @Field("waypoints") String waypoints,
                                            @Field("addressName") String addressName,
                                            @Field("sign") String sign,
                                            @Field("appId") String appId);

  // 删除常用线路
  @GET("api/freight/deleteRoadLine")
  Observable<EmResult<Object>> removeRoadLine(@Query("id") long id,
                                              @Query("appKey") String appKey,
                                              @Query("sign") String sign,
                                              @Query("appId") String appId);

  // 获取司机信息
  @GET("api/freight/findDrivers")
  Observable<EmResult2<Driver>> queryFreightDriver(@Query("lat") double lat,
                                                   @Query("lng") double lng,
                                                   @Query("appKey") String appKey,
                                                   @Query("truckTypeId") long truckTypeId,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId);

  // 查询订单
  @GET("api/freight/findByOrderId")
  Observable<EmResult<HYOrder>> findHYOne(@Query("orderId") long orderId,
                                          @Query("appKey") String appKey,
                                          @Query("sign") String sign,
                                          @Query("appId") String appId);

  // 查看车货匹配订单列表
  @GET("api/freight/findOrders")
  Observable<EmResult<Page<HYOrder>>> queryHYOrders(@Query("passengerId") long employId,
                                                    @Query("page") int page,
                                                    @Query("rows") int rows,
                                                    @Query("appKey") String appKey,
                                                    @Query("appId") String appId,
                                                    @Query("sign") String sign);

  // 车货匹配查看服务车辆
  @GET("api/freight/queryFreightCar")
  Observable<EmResult<HYPlace>> querHYPlace(@Query("employId") long employId,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId);

  // 对车货司机的服务完成度进行评价
  @POST("api/freight/review")
  @FormUrlEncoded
  Observable<EmResult<Object>> uploadHYReview(@Field("orderId") long orderId,
                                              @Field("score") double orderScore,
                                              @Field("content") String orderContent,
                                              @Field("appKey") String appKey,
                                              @Field("sign") String sign,
                                              @Field("appId") String appId);

  // 可用的货运优惠券
  @GET("api/freight/listValidCouponsByPassenger")
  Observable<EmResult<List<Coupon2>>> queryValidCoupons(@Query("passengerId") long passengerId,
                                                        @Query("phone") String phone,
                                                        @Query("appKey") String appKey);
}
