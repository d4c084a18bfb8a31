/*
 * Connects a payment screen to a model that loads payment info for an order, starts payment
 * through wxPay, unionPay or alipayPay, checks order status, adds tips and finishes the task. The
 * view shows loading states and reports a completed order.
 */
package com.garvoza.client.freight.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

  interface PView extends BaseView {
    void showLoading();

    void dismissLoading();

    void setPayResultLoading(boolean isLoadingResult);

    void orderComplete(long orderId);

    void showPayInfo(PayOrderInfo info);
  }

  interface PModel extends BaseModel {
    Observable<PayOrderInfo> loadPayInfo(long orderId);

    Observable<Object> finishTask(long orderId, String orderType);

    Observable<Boolean> checkStatus(long orderId);

    Observable<JSONObject> wxPay(long orderId);

    Observable<String> unionPay(long orderId, String orderType);

    Observable<PayInfo> alipayPay(long orderId);

    Observable<Object> addTips(double tips, long orderId);
  }

  abstract class Presenter extends BasePresenter<PModel, PView> {
    public abstract void loadPayInfo(long orderId);

    /**
     * The payment method arrives as a plain int. The presenter's addTips takes no order id, unlike
     * the model's, so the presenter must keep the order id itself.
     */
    public abstract void pay(Activity activity, int payMode);

    public abstract void addTips(double tips);
  }
}
