package com.garvoza.client.personal.contract;

import android.app.Activity;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * 充值
 */
public interface RechargeContract {

    /**
     * The prepay orders of a recharge: "token" is the member's phone, sent as such.
     */
    interface RModel extends BaseModel {
        Observable<JSONObject> wxPay(String token, double payment);

        Observable<String> alipay(String token, double payment);

        Observable<String> unionPay(String token, double money);
    }

    interface RView extends BaseView {
        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<RModel, RView> {
        /**
         * @param payType 1 WeChat, 2 Alipay, 5 UnionPay
         */
        public abstract void recharge(Activity activity, String phone, double money, int payType);
    }
}
