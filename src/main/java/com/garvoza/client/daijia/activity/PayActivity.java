/*
 * Settlement screen for one order. It shows the fee breakdown, reveals only the payment methods
 * the server allows, and lets the user add a tip and pay. initOnCreate registers with RxBus,
 * listens to the payment radio group and asks the presenter for pay info. The presenter answers
 * through showPayInfo, which sets finalMoney. toPay confirms the amount and calls presenter.pay
 * with the current payType. Results arrive through orderComplete, setPayResultLoading, the RxBus
 * event, or onActivityResult for UnionPay. The RxBus registration made in initOnCreate is undone
 * in onDestroy.
 */
package com.garvoza.client.daijia.activity;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.PayContract;
import com.garvoza.client.daijia.model.PayModel;
import com.garvoza.client.daijia.presenter.PayPresenter;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

/**
 * 描述：订单结算页
 */
@Route(path = "/daijia/PayActivity")
public class PayActivity extends MVPActivity<PayPresenter,PayModel> implements PayContract.PView, RadioGroup.OnCheckedChangeListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.service_cash)
    TextView tvServiceFee;
    @BindView(R2.id.guolu_fee)
    TextView tvGLFee;
    @BindView(R2.id.yc_fee)
    TextView tvYcFee;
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
     * Injected by ARouter from the route; it stays 0 if the route carries no orderId.
     */
    @Autowired
    public long orderId;
    /**
     * Amount due plus tip, set in showPayInfo and read by toPay. It stays 0 until pay info has
     * arrived.
     */
    private double finalMoney;
    /**
     * Payment method code set in onCheckedChanged: 1 WeChat, 2 Alipay, 3 balance, 4 pay_sign, 5
     * UnionPay. The default of 3 matches the balance option.
     */
    private int payType = 3;
    /**
     * Created lazily by setPayResultLoading and then reused, so repeated show calls never stack
     * dialogs.
     */
    private LoadingDialog payLoading;

    @OnClick(R2.id.addTips)
    void addTips(){
        // The dialog passes the entered tip straight to the presenter. Nothing on this screen
        // changes until the presenter calls back.
        final InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tips) {
                mPresenter.addTips(tips);
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.pay_now)
    void toPay(){
        String message;
        // Codes 3 and 4 confirm the dollar amount alone. Every other method also shows a yuan
        // amount at a fixed rate, for example finalMoney 20 at rate 6.5 gives ¥130.00.
        if (payType == 3 || payType == 4){
            message = "确定支付$"+ CommonUtil.d2s(finalMoney)+"?";
        } else{
            // The rate is read from preferences and falls back to 1 when never stored. With the
            // fallback, the yuan amount equals the dollar amount.
            double rate = App.getMyPreferences().getFloat("rate",1);
            message = "当前费用$"+ CommonUtil.d2s(finalMoney,"0.00")+
                    "折合人民币固定汇率"+CommonUtil.d2s(rate,"0.00")+"需支付¥"+CommonUtil.d2s(finalMoney * rate,"0.00");
        }
        MsgDialog dialog = new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Payment starts only from the positive button. The negative listener does
                        // nothing of its own.
                        mPresenter.pay(PayActivity.this,payType);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * RxBus events with code 3 are delivered on the main thread. Only the "check_pay_result"
     * string opens the checking dialog, and any other string is ignored.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void showCheckLoading(String str){
        if (TextUtils.equals(str,"check_pay_result")){
            setPayResultLoading(true);
        }
    }

    @Override
    protected void initOnCreate(Bundle bundle) {
        ARouter.getInstance().inject(this);
        setToolbar(toolbar,getString(R.string.settlement));
        // Registering here must be matched by the unRegister in onDestroy, or the bus keeps a
        // reference to a destroyed activity.
        RxBus.getDefault().register(this);
        // Until the user checks a different button, payType keeps its default of 3.
        rgPay.setOnCheckedChangeListener(this);
        mPresenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_pay;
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
    public void showPayInfo(PayOrderInfo info) {
        // Missing pay info closes the screen without a message.
        if (info == null){
            finish();
            return;
        }
        // These methods are only ever made visible here, never hidden. Whatever the layout starts
        // with stays unless a flag is true.
        if (info.aliPay){
            rbAlipay.setVisibility(View.VISIBLE);
        }
        if (info.weixinPay){
            rbWx.setVisibility(View.VISIBLE);
        }
        if (info.overdraw){
            rbSign.setVisibility(View.VISIBLE);
        }
        if (info.unionPay){
            rbUnionpay.setVisibility(View.VISIBLE);
        }
        tvShouldPay.setText(CommonUtil.d2s(info.payMoney,"0.00"));
        tvGLFee.setText("$"+CommonUtil.d2s(info.guoluMoney,"0.00"));
        tvYcFee.setText("$"+CommonUtil.d2s(info.yuanchengMoney,"0.00"));
        tvOtherFee.setText("$"+CommonUtil.d2s(info.otherMoney,"0.00"));
        tvPrePay.setText("$"+ CommonUtil.d2s(info.preyMoney,"0.00"));
        tvCoupon.setText("$"+CommonUtil.d2s(info.couponMoney,"0.00"));
        // Service fee is the real cash minus the remote and other fees, for example 50 − 10 − 5 =
        // 35. It is displayed only and does not feed finalMoney.
        double serviceFee = info.realCash - info.yuanchengMoney - info.otherMoney;
        tvServiceFee.setText("$"+CommonUtil.d2s(serviceFee,"0.00"));
        tvTips.setText("$"+ CommonUtil.d2s(info.payment,"0.00"));
        // The tip is added on top of the amount due, for example payMoney 30 plus payment 5 gives
        // 35. toPay quotes this figure.
        finalMoney = info.payMoney + info.payment;
        tvFinalPay.setText("$"+ CommonUtil.d2s(finalMoney));
    }

    @Override
    public void orderComplete(long orderId) {
        MToast.showToast(this,R.string.settlement_complete);
        // Removes the notification with id 1 once settlement is done.
        NotificaionUtils.cancel(PayActivity.this, 1);
        //评价页未打开时跳转到评价页
        if (!ActivityManager.getInstance().existActivity("daijia.activity.OrderEstimateActivity")){
            Uri uri = Uri.parse("arouter://client.example/daijia/OrderEstimateActivity"+"?orderId="+orderId);
            ARouter.getInstance().build(uri).navigation();
        }
        // The screen closes whether or not it navigated.
        finish();
    }

    @Override
    public void setPayResultLoading(boolean isShow) {
        // A finishing activity can no longer host a dialog, so both showing and dismissing are
        // skipped.
        if (isFinishing()){
            return;
        }
        if (payLoading == null){
            payLoading = new LoadingDialog(this,getString(R.string.check_pay_result));
            // Not cancelable, so the user cannot dismiss the check while the result is pending.
            payLoading.setCancelable(false);
        }
        if (isShow){
            // Skips show when the dialog is already up, so repeated events do not reshow it.
            if (!payLoading.isShowing()&&!isFinishing()){
                payLoading.show();
            }
        } else {
            if (!isFinishing()){
                payLoading.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // An id outside these five leaves payType unchanged.
        if (i == R.id.wx_pay){
            payType = 1;
        } else if (i == R.id.alipay_pay){
            payType = 2;
        } else if (i == R.id.balance_pay){
            payType = 3;
        } else if (i == R.id.pay_sign){
            payType = 4;
        } else if (i == R.id.union_pay){
            payType = 5;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that arrive while UnionPay is selected are handled. Activity results for
        // other methods are ignored here.
        if (payType == 5){
            handleUnionPayResult(data);
        }
    }

    private void handleUnionPayResult(Intent data){
        if(data ==null){
            return;
        }
        // The string literal comes first in each comparison, so a null or unknown result matches
        // nothing and is ignored. Matching is case-insensitive. Success does not finish the order
        // here; it opens the checking dialog instead.
        String str = data.getExtras().getString("pay_result");
        if("fail".equalsIgnoreCase(str)){
            MToast.showToast(this,R.string.base_pay_fail);
        }else if("cancel".equalsIgnoreCase(str)){
            MToast.showToast(this,R.string.base_cancel_pay);
        }else if("success".equalsIgnoreCase(str)){
            setPayResultLoading(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister runs before super.onDestroy, so no bus event reaches the activity after it is
        // destroyed.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
