/*
 * Checkout screen for an order. It loads pay info for the injected orderId, shows the fee
 * breakdown and the pay methods the server enables, and keeps the chosen method in payType through
 * the radio group. Tips go to the presenter from a dialog. Paying first shows a confirmation whose
 * wording depends on payType, then hands this activity and payType to the presenter. RxBus code 3
 * events and UnionPay's activity result both open a non-cancelable "checking result" dialog.
 * orderComplete ends the flow and opens the rating screen unless it is already open.
 */
package com.garvoza.client.freight.activity;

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
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.PayContract;
import com.garvoza.client.freight.model.PayModel;
import com.garvoza.client.freight.presenter.PayPresenter;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

@Route(path = "/freight/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements PayContract.PView,
        RadioGroup.OnCheckedChangeListener {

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
    @BindView(R2.id.wx_pay)
    RadioButton rbWx;
    @BindView(R2.id.alipay_pay)
    RadioButton rbAlipay;
    @BindView(R2.id.pay_sign)
    RadioButton rbSign;
    @BindView(R2.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R2.id.shouldPay)
    TextView tvShouldPay;
    @BindView(R2.id.tips)
    TextView tvTips;
    @BindView(R2.id.finalPay)
    TextView tvFinalPay;

    /**
     * Injected by ARouter before loadPayInfo reads it.
     */
    @Autowired
    public long orderId;

    // 1 WeChat, 2 Alipay, 3 balance, 4 sign, 5 UnionPay
    private int payType = 3;
    /**
     * Created on the first setPayResultLoading call and reused after that. onDestroy dismisses it
     * if it is still showing.
     */
    private LoadingDialog payLoading;
    /**
     * The tip-inclusive total set in showPayInfo and quoted by toPay. It is 0 until pay info
     * arrives.
     */
    private double finalMoney;

    @OnClick(R2.id.addTips)//小费
    void addTips() {
        // The entered tip goes straight to the presenter. This method does not change finalMoney
        // or any text on screen.
        InputTipDialog tipDialog = new InputTipDialog(this);
        tipDialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tip) {
                mPresenter.addTips(tip);
            }
        });
        tipDialog.show();
    }

    @OnClick(R2.id.pay_now)
    void toPay() {
        String hint;
        // Methods 3 and 4 confirm the dollar total as it is. The others also convert it at the
        // stored rate, so finalMoney 10 at rate 6.5 asks for 65 yuan.
        if (payType == 3 || payType == 4) {
            hint = "确定支付$" + CommonUtil.d2s(finalMoney)+ "?";
        } else {
            // The rate comes from the preference key "rate" and defaults to 1, so an unset rate
            // shows the same figure in both currencies.
            double exchange = App.getMyPreferences().getFloat("rate", 1);
            hint = "当前费用$" + CommonUtil.d2s(finalMoney, "0.00") + "折合人民币固定汇率" +
                    CommonUtil.d2s(exchange, "0.00") + "需支付¥" + CommonUtil.d2s(finalMoney * exchange, "0.00");
        }

        new MsgDialog.Builder(this).setTitle(R.string.tips3)
                .setMessage(hint)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // payType is read when the button is pressed, so a method changed while
                        // the dialog is open is the one used. The negative button does nothing
                        // here.
                        mPresenter.pay(PayActivity.this, payType);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                }).create().show();
    }

    /**
     * Delivered on the main thread. Only the message "check_pay_result" opens the checking dialog;
     * other strings on code 3 are ignored.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void showCheckLoading(String msg) {
        if (TextUtils.equals(msg, "check_pay_result")) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.settlement));
        // Registered here and unregistered in onDestroy, so showCheckLoading receives events only
        // while the screen is alive.
        RxBus.getDefault().register(this);

        // Attaching the listener does not fire it, so payType keeps its initial 3 until the user
        // checks a button.
        rgPay.setOnCheckedChangeListener(this);

        mPresenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_pay;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }


    @Override
    public void showLoading() {
        loadingShow(false);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showPayInfo(PayOrderInfo info) {
        // Null info closes the screen without any message.
        if (info == null) {
            finish();
            return;
        }

        // Pay buttons are only made visible here, never hidden, so a method the server does not
        // enable keeps its layout visibility.
        if (info.aliPay) {
            rbAlipay.setVisibility(View.VISIBLE);
        }

        if (info.weixinPay) {
            rbWx.setVisibility(View.VISIBLE);
        }

        if (info.overdraw) {
            rbSign.setVisibility(View.VISIBLE);
        }

        if (info.unionPay) {
            rbUnionpay.setVisibility(View.VISIBLE);
        }

        tvShouldPay.setText(CommonUtil.d2s(info.payMoney, "0.00"));
        tvGLFee.setText("$"+CommonUtil.d2s(info.guoluMoney, "0.00"));
        tvYCFee.setText("$"+CommonUtil.d2s(info.yuanchengMoney, "0.00"));

        //其他费用
        tvOtherFee.setText("$"+CommonUtil.d2s(info.otherMoney, "0.00"));
        tvPrePay.setText("$"+CommonUtil.d2s(info.preyMoney, "0.00"));
        tvCoupon.setText("$"+CommonUtil.d2s(info.couponMoney, "0.00"));
        //服务费
        double serviceFee = info.realCash - info.yuanchengMoney - info.otherMoney;
        // serviceFee is realCash minus yuanchengMoney minus otherMoney, so 50 − 8 − 2 gives 40.
        // guoluMoney, preyMoney and couponMoney are not subtracted.
        tvServiceFee.setText("$"+CommonUtil.d2s(serviceFee, "0.00"));


        tvTips.setText("$"+CommonUtil.d2s(info.payment, "0.00"));

        // The total is payMoney plus payment (the tip), so 30 + 5 gives 35. toPay quotes this
        // value, so the confirmation matches the last info shown.
        finalMoney = info.payMoney + info.payment;
        tvFinalPay.setText("$"+CommonUtil.d2s(finalMoney));
    }

    @Override
    public void orderComplete(long orderId) {
        MToast.showToast(this, R.string.settlement_complete);
        // Cancels notification id 4, the same id the rating screen cancels after a review.
        NotificaionUtils.cancel(this, 4);
        // Checking by the rating screen's name keeps a second copy from being stacked. The route
        // URI carries orderId as its query parameter.
        if (!ActivityManager.getInstance().
                existActivity("freight.activity.OrderEstimateActivity")) {
            Uri uri = Uri.parse("arouter://app.example/freight/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        finish();
    }

    @Override
    public void setPayResultLoading(boolean loading) {
        // A finishing activity cannot host a dialog, so calls that arrive after finish are
        // ignored.
        if (isFinishing()) {
            return;
        }

        if (payLoading == null) {
            payLoading = new LoadingDialog(this, getString(R.string.check_pay_result));
            payLoading.setCancelable(false);
        }
        // The dialog is shown only when it is not already showing, so repeated bus and UnionPay
        // signals do not stack it.
        if (loading) {
            if (!payLoading.isShowing() && !isFinishing()) {
                payLoading.show();
            }
        } else {
            if (!isFinishing()) {
                payLoading.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any id not listed here leaves payType unchanged.
        if (checkedId == R.id.wx_pay) {
            payType = 1;
        } else if (checkedId == R.id.alipay_pay) {
            payType = 2;
        } else if (checkedId == R.id.balance_pay) {
            payType = 3;
        } else if (checkedId == R.id.pay_sign) {
            payType = 4;
        } else if (checkedId == R.id.union_pay) {
            payType = 5;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the UnionPay method reads this callback. requestCode and resultCode are not
        // checked.
        if (payType == 5) {
            handleUnionPayResult(data);
        }
    }

    private void handleUnionPayResult(Intent data) {
        // A result with no intent is ignored.
        if (data == null) {
            return;
        }

        String str = data.getExtras().getString("pay_result");
        // Values are compared without regard to case. "success" only opens the checking dialog,
        // and any other value is ignored.
        if ("fail".equalsIgnoreCase(str)) {
            MToast.showToast(this, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(str)) {
            MToast.showToast(this, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(str)) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching a destroyed screen. Dismissing a dialog
        // that is still showing keeps its window from outliving the activity.
        RxBus.getDefault().unRegister(this);
        if (payLoading != null && payLoading.isShowing()) {
            payLoading.dismiss();
        }
        super.onDestroy();
    }
}
