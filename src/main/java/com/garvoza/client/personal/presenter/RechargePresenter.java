package com.garvoza.client.personal.presenter;

import android.app.Activity;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.RechargeContract;

import org.json.JSONObject;

/**
 * 充值：向服务器下预付单，再交给对应的支付 SDK。银联的结果回到页面的 onActivityResult。
 */
public class RechargePresenter extends RechargeContract.Presenter implements Payer.OnAlipayListener {

    @Override
    public void onStart() {
    }

    @Override
    public void recharge(final Activity activity, String phone, double money, int payType) {
        if (payType == 1) {
            mView.showLoading();
            mRxManager.add(mModel.wxPay(phone, money).subscribe(new EObserver<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    failed(e);
                }

                @Override
                public void onNext(JSONObject order) {
                    mView.dismissLoading();
                    new Payer().wxPay(activity, order, "recharge");
                }
            }));
        } else if (payType == 2) {
            mView.showLoading();
            mRxManager.add(mModel.alipay(phone, money).subscribe(new EObserver<String>() {
                @Override
                public void onError(Throwable e) {
                    failed(e);
                }

                @Override
                public void onNext(String orderInfo) {
                    mView.dismissLoading();
                    new Payer().alipay(activity, orderInfo, RechargePresenter.this);
                }
            }));
        } else if (payType == 5) {
            mView.showLoading();
            mRxManager.add(mModel.unionPay(phone, money).subscribe(new EObserver<String>() {
                @Override
                public void onError(Throwable e) {
                    failed(e);
                }

                @Override
                public void onNext(String tn) {
                    mView.dismissLoading();
                    Payer.payUnionPay(activity, tn);
                }
            }));
        }
    }

    private void failed(Throwable e) {
        mView.dismissLoading();
        mView.showMsg(ExceptionUtil.message(e));
    }

    @Override
    public void payResult(String resultStatus) {
        mView.showMsg(App.getMyString(Payer.getAlipayTips(resultStatus)));
    }
}
