/*
 * Shows the fee breakdown of one errand order, lets the user pick a payment method and starts
 * payment through the presenter. On create, ARouter fills orderId, the activity registers on RxBus
 * and asks the presenter to load that order. The answer arrives in showPayInfo, which stores it in
 * mPayOrderInfo, reveals the allowed payment buttons and fills the fee rows. The radio group keeps
 * payType current, and the confirm button turns it into a dialog whose yes button calls
 * mPresenter.pay. While a payment result is being checked, a blocking loading dialog is shown; the
 * union pay result, an RxBus event or the presenter can open it, and orderComplete ends the flow.
 */
package com.garvoza.client.paotui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.contract.PayContract;
import com.garvoza.client.paotui.model.PayModel;
import com.garvoza.client.paotui.presenter.PayPresenter;
import com.garvoza.client.paotui.view.PTWeightDialog;

import net.cachapa.expandablelayout.ExpandableLayout;

@Route(path = "/paotui/PTPayActivity")
public class PTPayActivity extends MVPActivity<PayPresenter,PayModel> implements PayContract.PView,RadioGroup.OnCheckedChangeListener {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R2.id.expand_pt_sub)
    ExpandableLayout expandableLayout;
    @BindView(R2.id.look_fee)
    TextView tvToggle;
    @BindView(R2.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R2.id.wx)
    RadioButton rbWx;
    @BindView(R2.id.alipay)
    RadioButton rbAlipay;
    @BindView(R2.id.sign_pay)
    RadioButton rbSign;
    @BindView(R2.id.union_pay)
    RadioButton rbUnionpay;
    @BindView(R2.id.tv_service)
    TextView tvServiceFee;
    @BindView(R2.id.tv_gl_fee)
    TextView tvGLFee;
    @BindView(R2.id.weight_fee)
    TextView tvWeightFee;
    @BindView(R2.id.tv_run_time)
    TextView tvRunTime;
    @BindView(R2.id.tv_run_money)
    TextView tvRunMoney;
    @BindView(R2.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R2.id.tv_wait_money)
    TextView tvWaitMoney;
    @BindView(R2.id.tv_other_fee)
    TextView tvOtherFee;
    @BindView(R2.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R2.id.tv_prepay)
    TextView tvPrePay;
    @BindView(R2.id.tv_memo)
    TextView tvMemo;
    @BindView(R2.id.tv_yc_fee)
    TextView tvYcFee;

    /**
     * Built once, on the first showPayInfo, from that order's weightPriceContent; until then
     * tapping the help icon does nothing.
     */
    private PTWeightDialog ptWeightDialog;
    /**
     * Created lazily by setPayResultLoading and reused, so only one check dialog exists for the
     * activity.
     */
    private LoadingDialog payLoading;

    /**
     * 订单id
     */
    @Autowired
    public long orderId;
    /**
     * Null until showPayInfo receives a non-null order; toPay ignores clicks while it is null.
     */
    PayOrderInfo mPayOrderInfo;
    // 支付方式：1微信 2支付宝 3余额 4签单 5银联
    private int payType = 3;

    @OnClick(R2.id.look_fee)
    void toggleFee() {
        // Collapsed shows the expand text with the arrow drawn below the label; expanded shows the
        // collapse text with the arrow above it, so the drawable slot changes along with the text.
        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse(true);
            tvToggle.setText(R.string.pt_expand);
            Drawable drawable = getResources().getDrawable(R.drawable.pt_bottom_arrow);
            tvToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.pt_top_arrow);
            expandableLayout.expand(true);
            tvToggle.setText(R.string.pt_collapse);
            tvToggle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    @OnClick(R2.id.img_wen)
    void lookWeight() {
        if (ptWeightDialog != null) {
            ptWeightDialog.show();
        }
    }

    @OnClick(R2.id.ensure)
    void toPay() {
        if (mPayOrderInfo == null) {
            return;
        }
        String msg;
        // Balance and signed-bill payments are confirmed in dollars only. The other methods get a
        // message that converts the amount to yuan with the rate stored in preferences, or 1.0 if
        // none is stored; for example payMoney 10 and rate 6.5 end with 需支付¥65.00.
        if (payType == 3 || payType == 4) {
            msg = "确定支付" + "$" + CommonUtil.d2s(mPayOrderInfo.payMoney) + "?";
        } else {
            double rate = App.getMyPreferences().getFloat("rate", 1.0F);
            msg = "当前费用" + "$" + CommonUtil.d2s(mPayOrderInfo.payMoney, "0.00") + "折合人民币固定汇率" + CommonUtil.d2s
                    (rate, "0.00") + "需支付¥" + CommonUtil.d2s(mPayOrderInfo.payMoney * rate, "0.00");
        }
        //弹窗提示
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Payment starts only here, and payType is read when yes is tapped.
                        mPresenter.pay(PTPayActivity.this,payType);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    // Declining only closes the dialog and leaves the chosen payType as it was.
                    @Override
                    public void onClick() {

                    }
                }).create().show();
    }


    /**
     * Runs on the main thread for RxBus events with code 3; only the payload check_pay_result
     * opens the check dialog, and other strings on that code are ignored.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void showCheckLoading(String str) {
        if (TextUtils.equals(str, "check_pay_result")) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.pt_pay));
        // Must run before loadPayInfo, because it fills orderId from the route; without it the
        // presenter would be asked for order 0.
        ARouter.getInstance().inject(this);

        // Paired with unRegister in onDestroy, so bus events stop reaching this activity once it
        // is destroyed.
        RxBus.getDefault().register(this);
        rgPay.setOnCheckedChangeListener(this);

        mPresenter.loadPayInfo(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_activity_pay;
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
    public void showPayInfo(PayOrderInfo payOrderInfo) {
        // A null order leaves nothing to pay, so the screen closes instead of showing empty fees.
        if (payOrderInfo == null) {
            finish();
            return;
        }
        mPayOrderInfo = payOrderInfo;
        // Buttons are only revealed, never hidden here, so a later call cannot take a method away
        // again.
        if(payOrderInfo.aliPay){
            rbAlipay.setVisibility(View.VISIBLE);
        }
        if(payOrderInfo.weixinPay){
            rbWx.setVisibility(View.VISIBLE);
        }
        if(payOrderInfo.overdraw){
            rbSign.setVisibility(View.VISIBLE);
        }
        if(payOrderInfo.unionPay){
            rbUnionpay.setVisibility(View.VISIBLE);
        }
        tvPayMoney.setText("$" + CommonUtil.d2s(payOrderInfo.payMoney, "0.00"));
        tvGLFee.setText("$" + CommonUtil.d2s(payOrderInfo.guoluMoney, "0.00"));
        // Other fees are the sum of four separate amounts; for example otherMoney 2, thanksCash 1,
        // goodsCash 0 and protectPrice 0.5 show $3.50.
        tvOtherFee.setText("$" + CommonUtil.d2s(payOrderInfo.otherMoney + payOrderInfo.thanksCash +
                payOrderInfo.goodsCash + payOrderInfo.protectPrice, "0.00"));
        tvPrePay.setText("$" + CommonUtil.d2s(payOrderInfo.preyMoney, "0.00"));

        // The service fee is what remains of realCash after the separately listed parts are
        // removed; for example realCash 50 minus yuanchengMoney 5, otherMoney 3, czMoney 2 and
        // guoluMoney 4 shows $36.00.
        double serviceMoney = payOrderInfo.realCash - payOrderInfo.yuanchengMoney - payOrderInfo.otherMoney -
                payOrderInfo.czMoney - payOrderInfo.guoluMoney;
        tvServiceFee.setText("$" + CommonUtil.d2s(serviceMoney, "0.00"));
        tvWeightFee.setText("$" + CommonUtil.d2s(payOrderInfo.weightPrice, "0.00"));
        tvCoupon.setText("$" + CommonUtil.d2s(payOrderInfo.couponMoney, "0.00"));
        tvRunTime.setText("行驶时间费用(" + payOrderInfo.travelTime + "分钟)");
        tvRunMoney.setText("$" + CommonUtil.d2s(payOrderInfo.travelTimeMoney, "0.00"));
        tvWaitTime.setText("等待时长费用(" + payOrderInfo.waitedTime + "分钟)");
        tvWaitMoney.setText("$" + CommonUtil.d2s(payOrderInfo.waitPrice, "0.00"));
        tvYcFee.setText("$" + CommonUtil.d2s(payOrderInfo.yuanchengMoney, "0.00"));
        if (TextUtils.isEmpty(payOrderInfo.remark)) {
            // INVISIBLE keeps the memo's space in the layout, so the views around it do not shift.
            tvMemo.setVisibility(View.INVISIBLE);
        } else {
            tvMemo.setText("备注:" + payOrderInfo.remark);
        }

        // Kept from the first load, so a second showPayInfo does not rebuild the dialog with newer
        // content.
        if (ptWeightDialog == null) {
            ptWeightDialog = new PTWeightDialog(this, payOrderInfo.weightPriceContent);
        }
    }

    @Override
    public void orderComplete(long orderId) {
        MToast.showToast(this, R.string.settlement_complete);
        // Cancels the notification with id 3 before leaving the screen.
        NotificaionUtils.cancel(this, 3);
        // Opens OrderEstimateActivity for this orderId only if it is not already in the activity
        // stack, so two copies are not stacked; this screen finishes in both cases.
        if(!ActivityManager.getInstance().existActivity("paotui.activity.OrderEstimateActivity")){
            Uri completeUri = Uri.parse("arouter://client.example/paotui/OrderEstimateActivity?orderId="+orderId);
            ARouter.getInstance().build(completeUri).navigation();
        }
        finish();
    }

    @Override
    public void setPayResultLoading(boolean isLoading) {
        // Showing or dismissing a dialog on a finishing activity can fail, so calls after finish
        // are dropped.
        if (isFinishing()) {
            return;
        }
        if (payLoading == null) {
            payLoading = new LoadingDialog(this, getString(R.string.check_pay_result));
            // Not cancelable, so the user cannot back out while the result is being checked.
            payLoading.setCancelable(false);
        }
        if (isLoading) {
            // Skips show when already visible, so repeated triggers from the bus, the union pay
            // result and the presenter leave a single dialog.
            if (!payLoading.isShowing() && !isFinishing()) {
                payLoading.show();
            }
        } else if (!isFinishing()) {
            payLoading.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the union pay method is handled here; requestCode and resultCode are not checked.
        if (payType == 5) {
            handleUnionPayResult(data);
        }
    }

    private void handleUnionPayResult(Intent data) {
        if (data == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        // Matching ignores case. A success only opens the check dialog and leaves the final
        // outcome to later calls, while an unknown or missing result does nothing.
        if ("fail".equalsIgnoreCase(result)) {
            MToast.showToast(this, com.garvoza.client.base.R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(result)) {
            MToast.showToast(this, com.garvoza.client.base.R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(result)) {
            setPayResultLoading(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown, so no bus event arrives while the activity is being
        // destroyed.
        RxBus.getDefault().unRegister(this);
        if (ptWeightDialog != null) {
            ptWeightDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        // The balance button has no bound field but maps to 3, the same value payType starts with;
        // an unknown id leaves payType unchanged.
        if (id == R.id.wx) {
            payType = 1;
        } else if (id == R.id.alipay) {
            payType = 2;
        } else if (id == R.id.balance) {
            payType = 3;
        } else if (id == R.id.sign_pay) {
            payType = 4;
        } else if (id == R.id.union_pay) {
            payType = 5;
        }
    }

}
