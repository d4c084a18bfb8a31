/*
 * Shows the fare breakdown for one order, lets the user add a tip and pick a payment channel, then
 * asks the presenter to pay. On create, the routed orderId is injected and passed to the
 * presenter's loadPayInfo. The presenter calls back into showPayInfo, which reveals the offered
 * channels and fixes finalMoney. Radio changes set payType, which toPay shows in a confirm dialog
 * and hands to the presenter. A "checking result" dialog is raised either by an RxBus event or by
 * a union-pay success result, and orderComplete closes the screen.
 */
package com.garvoza.client.zhuanche.activity;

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
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.PayContract;
import com.garvoza.client.zhuanche.model.PayModel;
import com.garvoza.client.zhuanche.presenter.PayPresenter;

@Route(path = "/zhuanche/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter, PayModel> implements PayContract.PView, RadioGroup.OnCheckedChangeListener {

    /**
     * Filled from the route's extras by ARouter.inject, so it holds the routed value only after
     * initOnCreate's first line.
     */
    @Autowired
    public long orderId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.service_cash)
    TextView tvServiceFee;
    @BindView(R.id.guolu_fee)
    TextView tvGLFee;
    @BindView(R.id.yc_fee)
    TextView tvYCFee;
    @BindView(R.id.other_fee)
    TextView tvOtherFee;
    @BindView(R.id.pre_pay)
    TextView tvPrePay;
    @BindView(R.id.coupon_money)
    TextView tvCoupon;

    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.wx_pay)
    RadioButton rbWx;
    @BindView(R.id.alipay_pay)
    RadioButton rbAlipay;
    @BindView(R.id.pay_sign)
    RadioButton rbSign;
    @BindView(R.id.union_pay)
    RadioButton rbUnionpay;

    @BindView(R.id.shouldPay)
    TextView tvShouldPay;
    @BindView(R.id.tips)
    TextView tvTips;
    @BindView(R.id.finalPay)
    TextView tvFinalPay;

    /**
     * Besides going to the presenter, this decides whether toPay converts to yuan (1, 2, 5) or not
     * (3, 4), and whether onActivityResult reads a union-pay result (5). It stays 3 until a radio
     * change.
     */
    private int payType = 3;//1微信支付 2支付宝支付 3余额支付 4账户欠款支付 5银联支付
    /**
     * Set only by showPayInfo as payMoney plus tip, and zero before that.
     */
    private double finalMoney;
    /**
     * Created on first use, made non-cancelable, and reused for every show or dismiss.
     */
    private LoadingDialog payLoading;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before loadPayInfo below, or orderId would still be the default 0.
        ARouter.getInstance().inject(this);

        setToolbar(toolbar, getString(R.string.settlement));
        // Needed for showCheckLoading to receive events, and undone in onDestroy.
        RxBus.getDefault().register(this);

        rgPay.setOnCheckedChangeListener(this);

        mPresenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_pay;
    }

    @OnClick(R.id.addTips) void addTips() {
        // The entered tip goes only to the presenter; the shown tip and total change only if it
        // calls showPayInfo again.
        InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tips) {
                mPresenter.addTips(tips);
            }
        });
        dialog.show();

    }

    @OnClick(R.id.pay_now) void toPay() {
        String content;
        // Balance and account-debt payments confirm the dollar total unchanged.
        if (payType == 3 || payType == 4) {
            content = "确定支付$" + CommonUtil.d2s(finalMoney) + "?";
        } else {
            // The rate comes from the stored "rate" preference, which defaults to 1.0 when
            // missing. For example, a total of 20.00 at rate 6.50 shows ¥130.00 to pay.
            double rate = App.getMyPreferences().getFloat("rate", 1.0F);
            content = "当前车费$" + CommonUtil.d2s(finalMoney, "0.00")
                    + "折合人民币固定汇率" + CommonUtil.d2s(rate, "0.00")
                    + "需支付¥" + CommonUtil.d2s(finalMoney * rate, "0.00");
        }
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(content)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Payment starts only from the positive button, and the negative one just
                        // closes the dialog.
                        mPresenter.pay(PayActivity.this, payType);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                    }
                }).create().show();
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

    @SuppressLint("SetTextI18n")
    @Override
    public void showPayInfo(PayOrderInfo info) {
        // With no order info there is nothing to pay, so the screen closes instead of showing
        // empty fields.
        if (info == null) {
            finish();
            return;
        }

        // Channel buttons are only ever made visible here, never hidden, so channels missing from
        // the info keep their layout visibility.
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

        //应付款
        tvShouldPay.setText(CommonUtil.d2s(info.payMoney, "0.00"));
        //过路费
        tvGLFee.setText("$" + CommonUtil.d2s(info.guoluMoney, "0.00"));
        //远程费
        tvYCFee.setText("$" + CommonUtil.d2s(info.yuanchengMoney, "0.00"));
        //其他费用
        tvOtherFee.setText("$" + CommonUtil.d2s(info.otherMoney, "0.00"));
        //已预付
        tvPrePay.setText("$" + CommonUtil.d2s(info.preyMoney, "0.00"));
        //优惠券
        tvCoupon.setText("$" + CommonUtil.d2s(info.couponMoney, "0.00"));
        //服务费 = 车费 - 远程费 - 其他费
        double serviceFee = info.realCash - info.yuanchengMoney - info.otherMoney;
        // For example, realCash 50, remote fee 5 and other fees 3 give a service fee of $42.00.
        tvServiceFee.setText("$" + CommonUtil.d2s(serviceFee, "0.00"));
        //小费
        tvTips.setText("$" + CommonUtil.d2s(info.payment, "0.00"));

        //最终支付费用
        finalMoney = info.payMoney + info.payment;
        // For example, payMoney 30.00 plus a 2.50 tip gives 32.50, the amount toPay confirms.
        // Unlike the other fields, this uses d2s without a pattern.
        tvFinalPay.setText("$" + CommonUtil.d2s(finalMoney));
    }

    @Override
    public void orderComplete(long orderId) {
        MToast.showToast(this, R.string.settlement_complete);
        // Clears the notification with id 2.
        NotificaionUtils.cancel(this, 2);
        // The rating screen is opened only if it is not already running, to avoid a duplicate, and
        // this screen finishes either way.
        if (!ActivityManager.getInstance().existActivity("zhuanche.activity.OrderEstimateActivity")) {
            Uri uri = Uri.parse("arouter://client.example/zhuanche/OrderEstimateActivity?orderId=" + orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        finish();
    }

    @Override
    public void setPayResultLoading(boolean show) {
        // Avoids creating or showing a dialog on a window that is closing.
        if (isFinishing()) return;
        if (payLoading == null) {
            payLoading = new LoadingDialog(this, getString(R.string.check_pay_result));
            payLoading.setCancelable(false);
        }

        if (show) {
            // Skips show when already visible, since the RxBus event and a union-pay success can
            // both ask for it.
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
        // An id not listed here leaves payType as it was.
        if (checkedId == R.id.wx_pay) {
            //微信支付
            payType = 1;
        } else if (checkedId == R.id.alipay_pay) {
            //支付宝支付
            payType = 2;
        } else if (checkedId == R.id.balance_pay) {
            //余额支付
            payType = 3;
        } else if (checkedId == R.id.pay_sign) {
            //支付签约
            payType = 4;
        } else if (checkedId == R.id.union_pay) {
            //银联支付
            payType = 5;
        }
    }

    /**
     * Runs on the main thread for RxBus code 3, and only the "check_pay_result" string raises the
     * dialog.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void showCheckLoading(String type) {
        if(TextUtils.equals(type, "check_pay_result")) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only for union pay, and other channels' activity results are ignored.
        if (payType == 5) {
            //如果是银联支付
            handleUnionPayResult(data);
        }
    }

    private void handleUnionPayResult(Intent data) {
        if (data != null) {
            // Compared case-insensitively. Success does not finish the screen, it only shows the
            // waiting dialog, while fail and cancel toast. Other values and null data are ignored.
            String str = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(str)) {
                MToast.showToast(this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(str)) {
                MToast.showToast(this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(str)) {
                setPayResultLoading(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so no bus event reaches this activity after destroy, then dismisses the
        // dialog so its window is not left open.
        RxBus.getDefault().unRegister(this);
        if (payLoading != null && payLoading.isShowing()) {
            payLoading.dismiss();
        }
        super.onDestroy();
    }
}
