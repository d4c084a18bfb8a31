/*
 * Shows the settlement screen for one order and takes payment for it. The order id is injected
 * first, the presenter is asked to load the order, and showPayInfo fills the fee views and stores
 * the total in finalMoney. Checking a radio button sets payType. Pressing pay shows a confirm
 * dialog, then passes payType to the presenter. The result returns three ways: an RxBus event,
 * orderComplete from the presenter, or onActivityResult when the union option was chosen. Each of
 * these can raise the non-cancelable result-check dialog.
 */
package com.garvoza.client.zhuanxian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.PayContract;
import com.garvoza.client.zhuanxian.model.PayModel;
import com.garvoza.client.zhuanxian.presenter.PayPresenter;

@Route(path = "/zhuanxian/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements PayContract.PView,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by ARouter.inject in initOnCreate, so the inject call must run before loadPayInfo
     * reads it.
     */
    @Autowired
    public long orderId;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.service_cash)
    TextView tvServiceFee;
    @BindView(R2.id.guolu_fee)
    TextView tvGLFee;
    @BindView(R2.id.yc_fee)
    TextView tvYCFee;
    @BindView(R2.id.other_fee)
    TextView tvOtherFee;
    @BindView(R2.id.pre_pay)
    TextView tvPrePay;
    @BindView(R2.id.coupon_money)
    TextView tvCoupon;
    @BindView(R2.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R2.id.alipay_pay)
    RadioButton rbAlipay;
    @BindView(R2.id.pay_sign)
    RadioButton rbSign;
    @BindView(R2.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R2.id.wx_pay)
    RadioButton rbWx;
    @BindView(R2.id.shouldPay)
    TextView tvShouldPay;
    @BindView(R2.id.tips)
    TextView tvTips;
    @BindView(R2.id.finalPay)
    TextView tvFinalPay;

    private LoadingDialog payLoading;
    /**
     * Starts at 0 and stays 0 until showPayInfo runs, so pressing pay before the order loads
     * confirms a zero amount.
     */
    private double finalMoney;
    /**
     * Default 3 matches the value onCheckedChanged sets for balance_pay.
     */
    private int payType = 3;

    @OnClick(R2.id.addTips)
    void addTips() {
        InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float value) {
                // The presenter handles the tip value, and the screen learns of it only if
                // showPayInfo is called again.
                mPresenter.addTips(value);
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.pay_now)
    void toPay() {
        String msg;
        // Types 3 and 4 get a plain dollar confirmation; every other type also shows the fixed
        // rate and the yuan amount.
        if (payType != 3) {
            if (payType != 4) {
                // Reads the stored rate, falling back to 1. For example, finalMoney 10 and rate
                // 6.5 shows 10.00, 6.50 and ¥65.00.
                double rate = App.getMyPreferences().getFloat("rate",1f);
                msg = "当前费用$" + CommonUtil.d2s(finalMoney,"0.00") +"折合人民币固定汇率"
                        + CommonUtil.d2s(rate,"0.00") +"需支付¥"
                        + CommonUtil.d2s(finalMoney * rate,"0.00");
            } else msg = "确定支付$"+ CommonUtil.d2s(finalMoney) +"?";
        } else msg = "确定支付$"+CommonUtil.d2s(finalMoney) +"?";
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The dialog only confirms; the presenter receives the same payType for
                        // every option.
                        mPresenter.pay(PayActivity.this,payType);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                    }
                }).create().show();
    }

    /**
     * Receives bus events with code 3 on the main thread, once the activity has registered in
     * initOnCreate.
     */
    @Subscribe(code = 3,threadMode = ThreadMode.MAIN)
    public void showCheckLoading(String checkTAG) {
        if (TextUtils.equals(checkTAG,"check_pay_result")) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        setToolbar(toolbar,getString(R.string.settlement));
        // Registration must come before loadPayInfo so that bus events sent during loading reach
        // this screen.
        RxBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);
        mPresenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_pay;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this,msg);
    }

    @Override
    public void showLoading() {
        loadingShow(false);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showPayInfo(PayOrderInfo orderInfo) {
        // A null order closes the screen instead of showing empty fees.
        if (orderInfo == null) { finish();return;}
        // The payment buttons are only ever made visible here, never hidden again, so the layout
        // must start them hidden.
        if (orderInfo.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }

        if (orderInfo.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }

        if (orderInfo.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }

        if(orderInfo.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }

        // The amount due has no dollar sign, unlike the other fee views.
        tvShouldPay.setText(CommonUtil.d2s(orderInfo.payMoney,"0.00"));

        tvGLFee.setText("$"+CommonUtil.d2s(orderInfo.guoluMoney,"0.00"));

        tvYCFee.setText("$"+CommonUtil.d2s(orderInfo.yuanchengMoney,"0.00"));

        tvOtherFee.setText("$"+CommonUtil.d2s(orderInfo.otherMoney,"0.00"));

        tvPrePay.setText("$"+CommonUtil.d2s(orderInfo.preyMoney,"0.00"));

        tvCoupon.setText("$"+CommonUtil.d2s(orderInfo.couponMoney,"0.00"));

        // The service fee is the real cash minus the remote and other fees. For example, 50 − 10 −
        // 5 = 35.00.
        double serviceMoney = orderInfo.realCash - orderInfo.yuanchengMoney - orderInfo.otherMoney;
        tvServiceFee.setText("$"+CommonUtil.d2s(serviceMoney,"0.00"));

        tvTips.setText("$"+CommonUtil.d2s(orderInfo.payment,"0.00"));

        // The total adds the tip (payment) to the amount due, e.g. 40 + 5 = 45. toPay reads this
        // value.
        finalMoney = orderInfo.payMoney + orderInfo.payment;

        tvFinalPay.setText("$"+CommonUtil.d2s(finalMoney));
    }

    @Override
    public void orderComplete(long orderId) {
        MToast.showToast(this, R.string.settlement_complete);
        // Clears a notification shown under id 5.
        NotificaionUtils.cancel(this, 5);

        // Checks by class path so that a second evaluation page is never stacked on top of an open
        // one.
        if(
                !ActivityManager.getInstance().existActivity("zhuanxian.activity.OrderEstimateActivity")
                ) {
            // 订单评价页未打开时才跳转
            Uri uri = Uri.parse(
                    "arouter://client.example/zhuanxian/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }

        // Finishes the screen whether or not navigation happened.
        finish();
    }

    @Override
    public void setPayResultLoading(boolean show) {

        // Skips the dialog entirely while the activity is finishing, so no window is added to a
        // dying activity.
        if(isFinishing()) return;

        // Creates the dialog lazily and only once; it cannot be cancelled, so it stays up until a
        // call with false.
        if(payLoading == null){
            payLoading = new LoadingDialog(this, getString(R.string.check_pay_result));
            payLoading.setCancelable(false);
        }

        if(show){
            if(!payLoading.isShowing() && !isFinishing()){
                payLoading.show();

            }
        }else{
            if(!isFinishing()){
                payLoading.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        if (i == R.id.wx_pay) {
            payType = 1;
        } else if (i == R.id.alipay_pay) {
            payType = 2;
        } else if (i == R.id.balance_pay) {
            payType = 3;
        } else if(i == R.id.pay_sign) {
            payType = 4;
        } else if(i == R.id.union_pay) {
            payType = 5;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the union option returns a result here; for other types the intent is ignored.
        if(payType == 5) handleUnionPayResult(data);
    }

    private void handleUnionPayResult(Intent data) {
        // Results other than the three known strings are silently ignored.
        if(data == null) return;
        /*
        *支付控件返回字符串:success、fail、cancel 分别代表支付成功,支付失败,支付取消
        */
        String str = data.getExtras().getString("pay_result");
        if ("fail".equalsIgnoreCase(str)) {
            MToast.showToast(this,R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(str)) {
            MToast.showToast(this,R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(str)) {
            // Success does not complete the order; it only shows the result-check dialog and waits
            // for the presenter or the bus.
            setPayResultLoading(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super so that no bus event reaches a destroyed activity.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
