/*
 * MVP contract for paying a finished order. The presenter loads what is due, starts a payment of
 * the chosen type and can add a tip. It works through a model whose calls each return an
 * Observable, and through a view that shows the pay info, the loading states and completion.
 */
package com.garvoza.client.zhuanche.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

    abstract class Presenter extends BasePresenter<PModel, PView> {
        /**
         * 加载支付内容
         *
         * @param orderGroupId 主订单id
         */
        public abstract void loadPayInfo(long orderGroupId);

        public abstract void pay(Activity activity, int payType);

        public abstract void addTips(double tips);
    }


    /**
     * Every call takes the group id except finishTask, which takes an order id and a task name
     * instead.
     */
    interface PModel extends BaseModel {
        //加载支付信息
        Observable<PayOrderInfo> loadPayInfo(long orderGroupId);

        //支付宝支付
        Observable<PayInfo> alipayPay(long orderGroupId);

        //微信支付
        Observable<JSONObject> wxPay(long orderGroupId);

        //银联支付
        Observable<String> unionPay(long orderGroupId,String payType);

        //完成E系列任务
        Observable<Object> finishTask(long orderId,String taskName);

        //加小费
        Observable<Object> addTips(double tips, long orderGroupId);

        //校验支付状态
        Observable<Boolean> checkStatus(long orderGroupId);
    }

    interface PView extends BaseView {

        void showPayInfo(PayOrderInfo entity);

        void setPayResultLoading(boolean show);

        void orderComplete(long id);

        void showLoading();

        void dismissLoading();
    }

}
