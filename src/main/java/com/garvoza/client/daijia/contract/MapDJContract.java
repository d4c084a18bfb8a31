/*
 * Declares the MVP contract for the map screen where a rider sees nearby drivers, gets a price
 * estimate, places an order and prepays it. The presenter calls the MDJModel Observables and
 * reports to MDJView through callbacks, such as estimateBegin, estimateSucceed and estimateFail
 * for the price estimate.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public interface MapDJContract {
    interface MDJView extends BaseView{
        void showDriver(List<Driver> driver);

        void showLoading();
        void dismissLoading();

        /**开始查询预估价格*/
        void estimateBegin();
        /**预估价格成功*/
        void estimateSucceed(Budget budget, Coupon2 coupon2);
        /**预估价格失败*/
        void estimateFail();
        /**没有更多的优惠券*/
        void noMoreCoupon();

        /**跳转下单界面*/
        void toOrder();
        /**未完成的订单*/
        void unfinishedOrder();

        void showEvents(List<Event> events);
    }

    interface MDJModel extends BaseModel{
        Observable<List<Driver>>  queryDaiJiaDriver(double lat, double lng);
        Observable<List<Coupon2>> getValidCoupons(long passengerId);
        /**
         * passengerId is a boxed Long, as in the API call, so the type allows null; time is passed
         * on as the API's time unit.
         */
        Observable<Budget> getDaiJiaPrice(Long passengerId, double startLat, double startLng, double mileage, int time);

        /**
         * Takes the values Presenter.createOrder is given, by position: the start time, the
         * budget, the coupon, the phone entered, the tip and the presenter's companyId.
         */
        Observable<OrderResult> createOrder(Site start,
                                     Site end,
                                     long serverTime,
                                     double budgetPay,
                                     long couponId,
                                     String userPhone,
                                     double payMentMoney,
                                     long companyId);

        /**
         * Emits an org.json JSONObject while the API's wxPrepay yields a Gson JsonElement, so the
         * model implementation has to convert between the two.
         */
        Observable<JSONObject> wxPrepay(long orderId, double budgetPay);
        Observable<String> unionPrePay(long orderId);
        /**
         * Unlike the API's balanceOrSignPrepay, this takes no passenger id, so the model must
         * supply it along with the credentials.
         */
        Observable<Object> balanceOrSignPrepay(long orderId, String payType);
        Observable<PayInfo> aliPrepay(long orderId, double budgetPay);

        Observable<List<Event>> queryEvent();
    }
    /**
     * Its createOrder takes companyId third, while MDJModel.createOrder takes it last, so an
     * implementation must reorder the arguments when passing them on.
     */
    abstract class Presenter extends BasePresenter<MDJModel,MDJView>{
        public abstract void queryNearDrivers(double lat, double lng);
        /**
         * Takes whole Sites, while MDJModel.getDaiJiaPrice needs a start latitude and longitude
         * plus mileage and time, so the implementation must derive those values from the two
         * sites.
         */
        public abstract void estimateThePrice(Site start, Site end);
        /**
         * mileage is accepted here but not passed to MDJModel.createOrder; it is the amount the
         * pay dialog shows.
         */
        public abstract void createOrder(Site start, Site end,
                                         long companyId, double budgetPay, long couponId, String userPhone,
                                         double payMentMoney, double mileage);

        /**
         * 开启一个请求获取活动列表
         */
        public abstract void queryEvent();
    }
}
