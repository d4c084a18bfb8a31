package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.paotui.entry.PTOrder;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The errand order form: place search for the tips, the estimate with the coupons, and the order
 * placed after-paid or prepaid.
 */
public interface PTVerifyContract {

    interface PTVView extends BaseView {
        /**
         * The state of the place search (10001 content, 10002 loading, 10004 error, 10005 empty).
         */
        void setSearchState(int status);

        void searchResult(List<Site> result);

        void showLoading();

        void dismissLoading();

        /** estimateBegin comes first, then estimateSucceed and showCash, or estimateFail. */
        void estimateBegin();

        void estimateFail();

        void estimateSucceed();

        void showCash(Budget budget, Coupon2 coupon2);

        void createOrderSucceed();
    }

    interface PTVModel extends BaseModel {
        Observable<List<Coupon2>> queryCoupons();

        Observable<Budget> getPrice(long typeId, double startLat, double startLng, double mileage, int time, double weight);

        /**
         * Places the order with the form's fields and photos, as the logged-in passenger.
         */
        Observable<PTOrder> createOrder(Map<String, String> fields, List<File> photos);

        Observable<JSONObject> wxPrepay(long orderId, double money);

        Observable<PayInfo> aliPrepay(long orderId, double money);

        Observable<String> unionPrepay(long orderId, double money);
    }

    abstract class Presenter extends BasePresenter<PTVModel, PTVView> {
        public abstract void queryCoupons();

        public abstract void estimateThePrice(Site start, Site end);

        /**
         * Searches the places named like a tip, near the start.
         */
        public abstract void searchInCity(String keyword);

        /**
         * Places the order after-paid, or prepaid by balance or sign when isDialog (payWay
         * "coupon", "balance" or "sign").
         */
        public abstract void createPtOrder(Site start, Site end, Budget budget, long time, long couponId,
                                           List<File> files, String things, String startPhone, String endPhone,
                                           String weight, String buyContent, String goodsPrice, String reward,
                                           String serviceStr, String tipStr, String startDetail, String endDetail,
                                           boolean isDialog, String payWay);

        /**
         * Places the order, then prepays money through payWay ("alipay", "weixin" or "unionpay").
         */
        public abstract void createPreOrder(Site start, Site end, Budget budget, long time, long couponId,
                                            List<File> files, String things, String startPhone, String endPhone,
                                            String weight, String buyContent, String goodsPrice, String reward,
                                            String serviceStr, String tipStr, String startDetail, String endDetail,
                                            String payWay, double money, double couponSubMoney);
    }
}
