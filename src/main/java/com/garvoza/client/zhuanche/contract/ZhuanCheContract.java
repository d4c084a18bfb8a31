/*
 * Contract for the main booking screen. The presenter exposes init with an Activity and
 * queryPrice. It drives a model that fetches car types, coupons and saved preferences, prices a
 * car level, creates an order and starts a prepayment by Alipay, WeChat Pay, UnionPay, or balance
 * or sign payment. It reports loading, estimate results and failures to the view.
 */
package com.garvoza.client.zhuanche.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public interface ZhuanCheContract {
    abstract class Presenter extends BasePresenter<ZhuanCheModel, ZhuanCheView> {
        public abstract void init(Activity activity);

        public abstract void queryPrice();
    }

    interface ZhuanCheModel extends BaseModel {
        /**
         * The price of one car level: its price rule (priceId) for the service type, the route's
         * minutes and mileage, the start time in seconds and the company's time zone.
         */
        Observable<ZCBudget> queryPrice(long priceId, String serviceType, int time, double mileage, Long serverTime, String timeZone);

        /**
         * queryCoupon, queryLikes and queryCarType take no passenger id or app key here, unlike
         * the matching DjService and ZcService endpoints, so the model implementation has to
         * supply those values itself.
         */
        Observable<List<Coupon2>> queryCoupon();

        Observable<List<CarTypeBean>> queryCarType(long companyId);

        Observable<List<Like>> queryLikes();

        /**
         * Twenty positional arguments with runs of String and double, named by what the
         * presenter passes. A swapped pair still compiles, so keep callers in this order.
         */
        Observable<CreateResult> createOrder(Site start,
                                             Site end,
                                             String userPhone,
                                             long serverTime,
                                             double mileage,
                                             int travelTime,
                                             String memo,
                                             String flightNo,
                                             String trainNo,
                                             long serviceTypeId,
                                             String carTypes,
                                             double couponMoney,
                                             double payMentMoney,
                                             String busNumber, String likeCar, String esTime, String esMileage, String timeZoneId, long companyId, String companyName);

        /**
         * These prepay calls mirror DjService's getAlipy, getWxPay and unionpayPrepay. The WeChat
         * call is typed as JSONObject here while its endpoint returns a Gson JsonElement, so the
         * model converts it. In unionPrePay, skm takes the place of the endpoint's txnAmt.
         */
        Observable<PayInfo> alipayPrePay(long orderGroupId,
                                         double amount,
                                         String groupType);

        Observable<JSONObject> wxPrePay(long orderGroupId,
                                        double amount,
                                        String groupType);

        Observable<String> unionPrePay(long orderGroupId,
                                       double skm,
                                       String groupType);

        /**
         * Takes no passengerId, although the balancesignPay endpoint always sends one, so the
         * model has to add it.
         */
        Observable<Object> balanceOrSignPrepay(long orderGroupId,
                                               String payType,
                                               String groupType);
    }

    interface ZhuanCheView extends BaseView {
        void showAllCar(List<CarTypeBean> results);

        void searchResult(Site endPlace, int searchTvId);

        void estimateSucceed();

        void toOrder();

        void estimateFail();

        void showLoading();

        void dismissLoading();

        /**
         * Gives the presenter direct access to the view's own ZCCarAdapter, alongside passing a
         * list through showAllCar.
         */
        ZCCarAdapter getCarAdapter();

        void noMoreCoupon();

        void initFail();

        void estimateBegin();
    }
}
