package com.garvoza.client.zhuanxian.api;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Coupon, price and driver calls of zhuanxian, beside the api/zhuanxian pay calls of base DjService.
 */
public interface DjService {

    /**
     * 查询专线可用优惠券
     */
    @GET("api/zhuanxian/listValidCouponsByPassenger")
    Observable<EmResult2<Coupon2>> queryZXValidCoupons(@Query("passengerId") long passengerId);

    /**
     * 专线预估价格
     */
    @GET("api/zhuanxian/getPrice")
    Observable<EmResult<Budget>> queryBudgete(@Query("areaId") long areaId,
                                              @Query("time") int time,
                                              @Query("mileage") double mileage);

    /**
     * 专线订单司机位置
     */
    @GET("api/zhuanxian/getDriverPlace")
    Observable<EmResult<ZXPlace>> queryPlace(@Query("orderId") long orderId);
}
