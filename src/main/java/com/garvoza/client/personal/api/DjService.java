/*
 * Declares the member endpoints the client calls through Retrofit, each as a method returning an
 * RxJava Observable of a wrapped result, so nothing is sent until that Observable is subscribed.
 * Most personal-info calls are form-encoded POSTs carrying the phone plus appKey, timestamp and
 * token fields. The payment prepay calls and the lost-and-found calls send none of those three,
 * and the likes calls send only appKey. Paged queries take page and limit and return a Page inside
 * EmResult, while queryLikes returns EmResult2. The section comments split the calls into personal
 * info, lost-and-found and likes.
 */
package com.garvoza.client.personal.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.entry.AccountItem;
import com.garvoza.client.personal.entry.ExpandData;
import com.garvoza.client.personal.entry.InvoiceItem;
import com.garvoza.client.personal.entry.Lost;
import com.garvoza.client.personal.entry.Notice;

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
 * Paths are relative and resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
public interface DjService {

//----------------------------------个人信息------------------------------------------------

    /**
     * 获取用户信息
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/memberInfo")
    Observable<EmResult<Member>> getMemberInfo(@Field("phone") String phone,
                                               @Field("appKey") String appKey,
                                               @Field("timestamp") String timestamp,
                                               @Field("token") String token);

    /**
     * Sends ecn and ecp under the form names memberEcn and memberEcp; the result is typed Object,
     * so no reply fields are mapped into a class.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateEcnEcp")
    Observable<EmResult<Object>> updateEcnEcp(@Field("phone") String phone,
                                              @Field("memberEcn") String ecn,
                                              @Field("memberEcp") String ecp,
                                              @Field("appKey") String appKey,
                                              @Field("timestamp") String timestamp,
                                              @Field("token") String token);

    /**
     * Queries the queryReceipt path; page and limit choose the slice the server returns as a Page.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryReceipt")
    Observable<EmResult<Page<InvoiceItem>>> queryInvoiceRecord(@Field("phone") String phone,
                                                               @Field("timestamp") String timestamp,
                                                               @Field("page") int page,
                                                               @Field("limit") int limit,
                                                               @Field("appKey") String appKey,
                                                               @Field("token") String token);

    /**
     * Reads a single Double from the queryMemberAlreadyMoney path.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryMemberAlreadyMoney")
    Observable<EmResult<Double>> queryApplyForLimit(@Field("phone") String phone,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("appKey") String appKey,
                                                    @Field("token") String token);

    /**
     * money goes out as a decimal form value, and memo is the last form field.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/createReceipt")
    Observable<EmResult<Object>> applyForInvoice(@Field("phone") String phone,
                                                 @Field("type") String type,
                                                 @Field("money") double money,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("appKey") String appKey,
                                                 @Field("token") String token,
                                                 @Field("memo") String memo);

    /**
     * Sends name and gender together in one request.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateNameGender")
    Observable<EmResult<Object>> updateNameGender(@Field("phone") String phone,
                                                  @Field("name") String name,
                                                  @Field("gender") String gender,
                                                  @Field("appKey") String appKey,
                                                  @Field("timestamp") String timestamp,
                                                  @Field("token") String token);

    /**
     * Coordinates are sent as two separate double fields alongside the address text.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateUsuallyAddress")
    Observable<EmResult<Object>> updateUsuallyAddress(@Field("phone") String phone,
                                                      @Field("address") String address,
                                                      @Field("addressLat") double addressLat,
                                                      @Field("addressLng") double addressLng,
                                                      @Field("appKey") String appKey,
                                                      @Field("timestamp") String timestamp,
                                                      @Field("token") String token);

    /**
     * Multipart, so each text value must be wrapped in a RequestBody. The file part has no name in
     * its annotation because Retrofit requires a MultipartBody.Part to supply its own name and
     * headers.
     */
    @Multipart
    @POST("member/api/rest/v3/uploadPhoto")
    Observable<EmResult<Object>> uploadPhoto(@Part("phone") RequestBody phone,
                                             @Part("timestamp") RequestBody timestamp,
                                             @Part("appKey") RequestBody appKey,
                                             @Part("token") RequestBody token,
                                             @Part MultipartBody.Part filename);

    /**
     * Uses the same auth fields as the other updates, with carNumber as the only payload.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateCarNumber")
    Observable<EmResult<Object>> updateCarNumber(@Field("phone") String phone,
                                                 @Field("carNumber") String carNumber,
                                                 @Field("appKey") String appKey,
                                                 @Field("timestamp") String timestamp,
                                                 @Field("token") String token);

    /**
     * Posts to the feedback path with the text in the content field.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/feedback")
    Observable<EmResult<Object>> commitSuggestion(@Field("phone") String phone,
                                                  @Field("content") String content,
                                                  @Field("timestamp") String timestamp,
                                                  @Field("appKey") String appKey,
                                                  @Field("token") String token);

    /**
     * Paged like queryInvoiceRecord but served from the pagePaymentsByMember path; argument order
     * is free because form fields are sent by name.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pagePaymentsByMember")
    Observable<EmResult<Page<AccountItem>>> queryAccounts(@Field("phone") String phone,
                                                          @Field("timestamp") String timestamp,
                                                          @Field("appKey") String appKey,
                                                          @Field("page") int page,
                                                          @Field("limit") int limit,
                                                          @Field("token") String token);

    /**
     * Sends both code and codeKey together with the member's phone.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/couponBind")
    Observable<EmResult<Object>> bindCoupon(@Field("phone") String phone,
                                            @Field("code") String code,
                                            @Field("codeKey") String codeKey,
                                            @Field("timestamp") String timestamp,
                                            @Field("appKey") String appKey,
                                            @Field("token") String token);

    /**
     * Unlike the other personal calls, this one identifies the member by the numeric memberId
     * rather than phone, and it adds an acKey field.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pageNotice")
    Observable<EmResult<Page<Notice>>> queryNotice(@Field("memberId") long memberId,
                                                   @Field("timestamp") String timestamp,
                                                   @Field("page") int page,
                                                   @Field("limit") int limit,
                                                   @Field("appKey") String appKey,
                                                   @Field("token") String token, @Field("acKey") String acKey);

    /**
     * Paged coupon list for the phone, using the shared Coupon type from the base module.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryCoupons")
    Observable<EmResult<Page<Coupon>>> queryCoupons(@Field("phone") String phone,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("appKey") String appKey,
                                                    @Field("page") int page,
                                                    @Field("limit") int limit,
                                                    @Field("token") String token);

    /**
     * The platform argument travels as sharePlatform together with deviceType.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/shareSuccess")
    Observable<EmResult<Object>> shareSuccess(@Field("phone") String phone,
                                              @Field("sharePlatform") String platform,
                                              @Field("deviceType") String deviceType,
                                              @Field("appKey") String appKey,
                                              @Field("timestamp") String timestamp,
                                              @Field("token") String token);

    /**
     * Sends no appKey, timestamp or token. The discount argument goes out as moneyOld, and the
     * reply stays a raw JsonElement for the caller to read.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/wx/prepay")
    Observable<EmResult<JsonElement>> getWxPay(@Field("phone") String phone,
                                         @Field("deviceType") String deviceType,
                                         @Field("money") double money,
                                         @Field("moneyOld") double discount);

    /**
     * Sends the same fields as getWxPay, but the reply data is a single String.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/alipay/prepay")
    Observable<EmResult<String>> getAlipayUrl(@Field("phone") String phone,
                                              @Field("deviceType") String deviceType,
                                              @Field("money") double money,
                                              @Field("moneyOld") double discount);

    /**
     * Takes money before deviceType, unlike the other two prepay calls; fields are sent by name,
     * so only the method signature differs. No moneyOld is sent.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/unionpay/prepay")
    Observable<EmResult<String>> getUnionpayUrl(@Field("phone") String phone,
                                                @Field("money") double money,
                                                 @Field("deviceType") String deviceType);

    /**
     * 推广信息: the description and the share link (a path on the server) of the member's
     * promotion.
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryShareInfo")
    Observable<EmResult<ExpandData>> queryExpandInfo(@Field("phone") String phone,
                                                     @Field("appKey") String appKey,
                                                     @Field("timestamp") String timestamp,
                                                     @Field("token") String token);

//----------------------------------失物招领------------------------------------------------

    @GET("member/api/rest/v3/restsSchoolbagLostList")
    Observable<EmResult<Page<Lost>>> queryLostAndFound(@Query("passengerId") long id,
                                                       @Query("page") int page, @Query("limit") int limit);

    /**
     * The keyword and paging values go out as URL query parameters.
     */
    @GET("member/api/rest/v3/restsFoundList")
    Observable<EmResult<Page<Lost>>> queryLostCenter(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the content type and encoding of the
     * whole request.
     */
    @POST("member/api/rest/v3/addRestsSchoolbagLost")
    Observable<EmResult<Object>> publishLost(@Body RequestBody body);

    /**
     * Uses the same raw-body form as publishLost, sent to the update path.
     */
    @POST("member/api/rest/v3/updateRestsSchoolbagLost")
    Observable<EmResult<Object>> updateLost(@Body RequestBody body);

    /**
     * Deletion is a GET with the record id as a query parameter.
     */
    @GET("member/api/rest/v3/deteleRestsSchoolbagLost")
    Observable<EmResult<Object>> deteleLost(@Query("id") long id);

//----------------------------------收藏------------------------------------------------

    @GET("member/api/rest/v3/queryZhuancheList")
    Observable<EmResult2<Like>> queryLikes(@Query("passengerId") long id, @Query("appKey") String appKey);

    /**
     * The list goes out as one String query value, which Retrofit URL-encodes; how its entries are
     * joined is up to the caller. The reply uses EmResult, not the EmResult2 of queryLikes.
     */
    @GET("member/api/rest/v3/updataZhuancheList")
    Observable<EmResult<Object>> updateLikes(@Query("passengerId") long id, @Query("listPassenger") String listPassenger, @Query("appKey") String appKey);
}
