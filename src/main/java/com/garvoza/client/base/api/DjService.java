/*
 * Retrofit interface for the app's HTTP endpoints: a payment flow for zhuanxian orders, member
 * verification-code login, device binding, app settings and company lookup by location, coupons,
 * invitation-code checks, UnionPay and service events. Every method returns an rx Observable of
 * EmResult wrapping the typed payload. @GET methods put their @Query arguments in the URL.
 * @FormUrlEncoded @POST methods send their @Field arguments as a form body, and @Path arguments
 * replace the braced segment, so unionPay("zhuanxian", 5) posts to
 * api/zhuanxian/unionpay/afterpay. Many member calls also carry appKey, timestamp and token
 * fields, which callers must supply on each call.
 */
package com.garvoza.client.base.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Country;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @描述 基础API接口
 */
public interface DjService {
  /**
   * 获取专线订单支付信息
   *
   * @param orderId orderId
   * @return payInfo
   */
  @GET("api/zhuanxian/clientPayData")
  Observable<EmResult<PayOrderInfo>> loadPayZXInfo(@Query("orderId") long orderId);

  /**
   * 查询专线订单任务状态
   */
  @GET("api/zhuanxian/checkTask")
  Observable<EmResult<Boolean>> checkZXStatus(@Query("orderId") long orderId);

  /**
   * 完成专线订单任务
   */
  @FormUrlEncoded
  @POST("api/zhuanxian/finishTask")
  Observable<EmResult<Object>> zxfinishTask(
      @Field("orderId") long orderId,    // 订单id
      @Field("payType") String payType,  // 支付类型
      @Field("who") String who
  );

  /**
   * 专线微信支付
   */
  @GET("api/zhuanxian/wx/afterpay")
  Observable<EmResult<JsonElement>> wxZXPay(@Query("orderId") long orderId);


  /**
   * Alipay counterpart of wxZXPay for the same orderId, but its response is parsed into a PayInfo
   * instead of the raw JsonElement the WeChat call returns.
   */
  @GET("api/zhuanxian/alipay/afterpay")
  Observable<EmResult<PayInfo>> alipayZXPay(@Query("orderId") long orderId);


  /**
   * 验证码获取
   *
   * @param phone    电话号码
   * @param latitude 纬度
   * @return code
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/getCode")
  Observable<EmResult<String>> getVerificationCode(
      @Field("phone") String phone,
      @Field("latitude") double latitude,
      @Field("longitude") double longitude,
      @Field("acKey") String acKey
  );

  /**
   * 添加常用服务人员
   *
   * @param passengerId 乘客id
   * @return Data
   */
  @FormUrlEncoded
  @POST("passenger/api/rest/v4up/addUsuallyEmploy")
  Observable<EmResult<Object>> collectEmploy(
      @Field("employId") long employId,
      @Field("passengerId") long passengerId,
      @Field("serviceType") String serviceType,
      @Field("appKey") String appKey,
      @Field("timestamp") long timestamp,
      @Field("token") String token
  );

  /**
   * 绑定设备
   *
   * @param deviceType  deviceType
   * @param cid         cid
   * @return Data
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/bindDevice")
  Observable<EmResult<Object>> bindDevice(
      @Field("phone") String phone,
      @Field("deviceType") String deviceType,
      @Field("cid") String cid,
      @Field("appKey") String appKey,
      @Field("timestamp") String timestamp,
      @Field("token") String token
  );

  /**
   * 登录
   *
   * @param phone    电话号码
   * @param code     验证码
   * @param manufact 应用版本
   * @return Data
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/login")
  Observable<EmResult<Member>> login(
      @Field("phone") String phone,
      @Field("code") String code,
      @Field("appversion") String manufact,
      @Field("appKey") String appKey,
      @Field("timestamp") String timestamp,
      @Field("token") String token,
      @Field("name") String name,
      @Field("gender") String gender,
      @Field("introducer") String introducer
  );


  /**
   * 验证验证码
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/checkCode")
  Observable<EmResult<Object>> checkCode(
      @Field("phone") String phone,
      @Field("code") String code,
      @Field("appKey") String appKey,
      @Field("token") String token,
      @Field("timestamp") String timestamp
  );

  /**
   * 查城市中文名称接口
   */
  @GET("common/api/rest/map/getNameByLatLng2")
  Observable<EmResult<Country>> getNameByLatLng2(
      @Query("lat") double lat, @Query("lng") double lng
  );

  /**
   * Looks up the company for a location. companyId is a boxed Long, so a caller can pass null, and
   * Retrofit then leaves that query parameter out; getAppSettings takes a primitive long and
   * always sends it. The lat and lng arguments go out under the names latitude and longitude, so
   * 30.5 and 120.1 produce latitude=30.5&longitude=120.1.
   */
  @GET("member/api/rest/v3/getCompanyIdAndName")
  Observable<EmResult<Company>> getCompany(
      @Query("acKey") String acKey,
      @Query("latitude") double lat,
      @Query("longitude") double lng,
      @Query("companyId") Long companyId
  );


  /**
   * 获取应用设置
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/getAppSetting")
  Observable<EmResult<Settings>> getAppSettings(
      @Field("acKey") String acKey,
      @Field("latitude") double latitude,
      @Field("longitude") double longitude,
      @Field("companyId") long companyId
  );

  /**
   * 查询未读优惠券信息
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/queryUnReadCoupons")
  Observable<EmResult<Page<Coupon>>> unReadCoupon(
      @Field("phone") String phone,
      @Field("appKey") String appKey,
      @Field("token") String token,
      @Field("timestamp") String timestamp
  );

  /**
   * 标记优惠券已读
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/updateReadStatus")
  Observable<EmResult<Object>> readCoupon(
      @Field("phone") String phone,
      @Field("appKey") String appKey,
      @Field("token") String token,
      @Field("timestamp") String timestamp
  );

  /**
   * 验证邀请码是否有效
   */
  @FormUrlEncoded
  @POST("member/api/rest/v3/checkIntroducer")
  Observable<EmResult<String>> checkIntroducer(
      @Field("introducer") String introducer,
      @Field("appKey") String appKey,
      @Field("timestamp") String timestamp,
      @Field("token") String token
  );

  /**
   * 银联支付
   */
  @FormUrlEncoded
  @POST("api/{type}/unionpay/afterpay")
  Observable<EmResult<String>> unionPay(
      @Path("type") String type,
      @Field("orderId") long orderId
  );

  /**
   * 活动: the events of a service page (EMModel)
   */
  @GET("api/{service}/queryEvents")
  Observable<EmResult<List<Event>>> queryEvents(
      @Path("service") String service,
      @Query("appKey") String appKey
  );

}
