package com.garvoza.client.zhuanche.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.HistorySite;
import com.garvoza.client.base.entry.HotCity;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.zhuanche.entry.LineResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DjService {
    /**
     * 首页热点区域
     * @param lat
     * @param lng
     * @return
     */
    @GET("member/api/rest/v3/listHotSpots")
    Observable<EmResult<List<HotCity>>> querylistHotSpots(@Query("lat") Double lat, @Query("lng") Double lng);

    /**
     * 获取我的历史地址
     * @param passengerId
     * @return
     */
    @GET("member/api/rest/v3/historyAll")
    Observable<EmResult<List<HistorySite>>> historyAll(@Query("passengerId") Long passengerId);

    /**
     * 删除指定历史地址
     * @param history
     * @return
     */
    @GET("member/api/rest/v3/deleteHistory")
    Observable<EmResult<Object>> deleteHistory(@Query("history") Long history);

    /**
     * 获取常用常去
     * @param passengerId
     * @param appKey
     * @return
     */
    @GET("member/api/rest/v3/find")
    Observable<EmResult<List<MySite>>> findAllSite(@Query("passengerId") Long passengerId,
                                                   @Query("appKey") String appKey);

    /**
     * 删除全部地址
     * @param passengerId
     * @param appKey
     * @return
     */
    @GET("member/api/rest/v3/deletes")
    Observable<EmResult<Object>> deleteMySiteAll(@Query("passengerId") Long passengerId,
                                              @Query("appKey") String appKey);

    /**
     * 删除常用/常去
     * @param passengerId
     * @param addressId
     * @param appKey
     * @return
     */
    @GET("member/api/rest/v3/delete")
    Observable<EmResult<Object>> deleteMySite(@Query("passengerId") Long passengerId,
                                              @Query("addressId") Long addressId,
                                              @Query("appKey") String appKey);

    /**
     * 添加常用常去
     * @param passengerId
     * @param address
     * @param addressDetail
     * @param appKey
     * @param lat
     * @param lng
     * @return
     */
    @GET("member/api/rest/v3/insert")
    Observable<EmResult<Object>> addMySite(@Query("passengerId") Long passengerId,
                                           @Query("address") String address,
                                           @Query("addressDetail") String addressDetail,
                                           @Query("appKey") String appKey,
                                           @Query("lat") Double lat,
                                           @Query("lng") Double lng);

    /**
     * 查询附近专车司机 （司机位置）
     * @param latitude
     * @param longitude
     * @param timestamp
     * @param appKey
     * @param sign
     * @return
     */
    @GET("passenger/api/rest/v4up/queryNearEmploys")
    Observable<EmResult2<Driver>> queryZhuanCheDriver(@Query("latitude") double latitude, @Query("longitude") double longitude,
                                             @Query("timestamp") String timestamp, @Query("appKey") String appKey,
                                             @Query("token") String sign);

    /**
     * 首页查询专车优惠券
     * @param passengerId
     * @param appKey
     * @return
     */
    @GET("api/zhuanche/listValidCouponsByPassenger")
    Observable<EmResult2<Coupon2>> queryZCValidCoupons(@Query("passengerId") long passengerId, @Query("appKey") String appKey);

    /**
     * 查询常乘司机
     * @param passengerId
     * @param serviceTypeId
     * @param status
     * @param timestamp
     * @param appKey
     * @param sign
     * @return
     */
    @GET("passenger/api/rest/v4up/getUsuallyEmploys")
    Observable<EmResult2<Driver>> queryCollect(@Query("passengerId") long passengerId, @Query("serviceType") String serviceTypeId,
                                               @Query("status") int status, @Query("latitude") double latitude, @Query("longitude") double longitude,
                                               @Query("appKey") String appKey, @Query("timestamp") long timestamp, @Query("token") String sign);

    /**
     * 查询常用常去设置内容
     * @param passengerId
     * @param appKey
     * @return
     */
    @GET("member/api/rest/v3/queryZhuancheOne")
    Observable<EmResult2<Like>> queryLikes(@Query("passengerId") long passengerId, @Query("appKey") String appKey);

    /**
     * 移除常乘司机
     * @param passengerId
     * @param employId
     * @param serviceType
     * @param timestamp
     * @param appKey
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("passenger/api/rest/v4up/deleteUsuallyEmploy")
    Observable<EmResult<Object>> deleteCollect(@Field("passengerId") long passengerId, @Field("employId") long employId, @Field("serviceType") String serviceType,
                                                @Field("timestamp") long timestamp, @Field("appKey") String appKey, @Field("token") String token);

    /**
     * 计价规则
     * @param areaId
     * @param time
     * @param mileage
     * @param passengerPhone 联系人电话
     * @param serviceType
     * @param token
     * @param appkey
     * @return
     */
    @GET("common/api/rest/v4up/getZhuanPrice")
    Observable<EmResult<ZCBudget>> queryPrice(@Query("areaId") long areaId, @Query("time") int time,
                                              @Query("mileage") double mileage, @Query("passengerPhone") String passengerPhone,
                                              @Query("serviceType") String serviceType, @Query("sign") String token,
                                              @Query("appId") String appkey, @Query("serverTime") Long serverTime,
                                              @Query("timeZone") String timeZone);

    /**
     * Unlike the rest of this interface, the body is parsed straight into LineResult with no
     * EmResult wrapper, so the result has to be read from LineResult itself. The path is under v4,
     * not v4up. RunningContract's model exposes this call as Observable<String>, so the share URL
     * is taken out of LineResult before it reaches the view.
     */
    @GET("passenger/api/rest/v4/point/getalwaysurl")
    Observable<LineResult> getLineShareUrl( @Query("orderId") long orderId);

    /**
     * 支付宝支付
     * @param orderGroupId
     * @param amount
     * @param groupType
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/alipay/prepay")
    Observable<EmResult<PayInfo>> getAlipy(@Field("orderGroupId") long orderGroupId,
                                                 @Field("amount") double amount,
                                                 @Field("groupType") String groupType);

    /**
     * 微信支付
     * @param orderGroupId
     * @param amount
     * @param groupType
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/wx/prepay")
    Observable<EmResult<JsonElement>> getWxPay(@Field("orderGroupId") long orderGroupId,
                                                     @Field("amount") double amount,
                                                     @Field("groupType") String groupType);

    /**
     * 银联支付
     * @param orderGroupId
     * @param txnAmt
     * @param groupType
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/unionpay/prepay")
    Observable<EmResult<String>> unionpayPrepay(@Field("orderGroupId") long orderGroupId,
                                                @Field("txnAmt") double txnAmt,
                                                @Field("groupType") String groupType);

    /**
     * 签约支付或余额支付
     * @param orderGroupId
     * @param passengerId
     * @param payType
     * @param groupType
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/balancesignPay")
    Observable<EmResult<Object>> balanceOrSignPrepay(@Field("orderGroupId") long orderGroupId,
                                                     @Field("passengerId") long passengerId,
                                                     @Field("payType") String payType,
                                                     @Field("groupType") String groupType);

    /**
     * 司机位置
     * @param employId
     * @param appKey
     * @return
     */
    @GET("passenger/api/rest/v4up/queryEmployPlace")
    Observable<EmResult<ZCPlace>> queryDriverPlace(@Query("employId") long employId, @Query("appKey") String appKey);

    /**
     * 结算信息
     * @param orderId
     * @param appKey
     * @return
     */
    @GET("api/zhuanche/v4up/clientPayData")
    Observable<EmResult<PayOrderInfo>> loadPayInfo(@Query("orderId") long orderId, @Query("appKey") String appKey);

    /**
     * 订单是否已支付
     * @param orderId
     * @param appKey
     * @return
     */
    @GET("api/zhuanche/v4up/checkTask")
    Observable<EmResult<Boolean>> checkStatus(@Query("orderId") long orderId, @Query("appKey") String appKey);

    /**
     * 余额、签单结算
     * @param orderId
     * @param passengerId
     * @param payType
     * @param appKey
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/finishTask")
    Observable<EmResult<Object>> finishTask(@Field("orderId") long orderId,
                                           @Field("passengerId") long passengerId,
                                           @Field("payType") String payType,
                                           @Field("appKey") String appKey);

    /**
     * 微信结算
     * @param orderId
     * @param appKey
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/wx/afterpay")
    Observable<EmResult<JsonElement>> wxPay(@Field("orderId") long orderId, @Field("appKey") String appKey);

    /**
     * 支付宝结算
     * @param orderId
     * @param appKey
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/alipay/afterpay")
    Observable<EmResult<PayInfo>> alipayPay(@Field("orderId") long orderId, @Field("appKey") String appKey);
}
