/*
 * Lets the user pay for a rental order. On create, the presenter is asked to load the order whose
 * id came in the intent. The presenter calls back setOrderInfo, which shows the amounts and sets
 * the sum to charge, and paySucceed, which closes this screen and the order details screen. The
 * radio group sets PAY_TYPE, and the confirm button passes that code and money (through
 * CommonUtil.df with 2) to the presenter. money is 0 until setOrderInfo has run with an order.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.contract.RentPayContract;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.model.PayRentModel;
import com.garvoza.client.rentcar.presenter.PayRentPresenter;

/**
 * 支付页面
 */
public class PayRentActivity extends MVPActivity<PayRentPresenter, PayRentModel> implements RentPayContract.PayView, RadioGroup.OnCheckedChangeListener {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.rg_rent_pay)
    RadioGroup rgPay;
    @BindView(R2.id.tv_total)
    TextView tvTotal;
    @BindView(R2.id.tvPreText)
    TextView tvPreText;
    @BindView(R2.id.tv_pre)
    TextView tvPre;
    /**
     * The sum charged on confirm: either the full total or the prepaid share, as set in
     * setOrderInfo.
     */
    private double money;
    /**
     * The payment channel code sent to the presenter (1, 2 or 3). It starts at 1 even if no radio
     * button is checked.
     */
    private int PAY_TYPE = 1;

    @OnClick(R2.id.zu_ensure)
    void toPay() {
        // If this is tapped before the order has loaded, money is still 0.
        mPresenter.pay(PAY_TYPE, CommonUtil.df(money, 2));
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_pay_order));

        Intent intent = getIntent();
        // The id is 0 when the extra is missing, and it is queried anyway.
        long id = intent.getLongExtra("rent_order_id", 0);

        // The presenter gets the activity before the query is started.
        mPresenter.setActivity(this);
        mPresenter.queryOrderById(id);

        rgPay.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_pay;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void paySucceed() {
        showMsg(getString(R.string.pay_succeed));
        // ActivityManager also finishes any open RentOrderDetailsActivity before this screen
        // closes.
        ActivityManager.getInstance().finishActivity(RentOrderDetailsActivity.class);
        this.finish();
    }

    @Override
    public void setOrderInfo(RentOrder rentOrder) {
        // A null order leaves money and the texts unchanged.
        if (null == rentOrder) {
            MToast.showToast(this, R.string.data_error);
            return;
        }
        tvTotal.setText("$ " + CommonUtil.d2s(rentOrder.totalFee, "0.00"));
        money = rentOrder.totalFee;
        // Without vehicle info the full total is charged, and the prepaid rows keep the text from
        // the layout.
        if (rentOrder.ve != null) {
            tvPreText.setText("需刷信用卡预授权 $" + CommonUtil.d2s(rentOrder.ve.pregrant, "0.00"));
            // payType 1 charges the full total. Any other value charges proportion percent; for
            // example, a total of 500 with proportion 30 gives 150.
            if (rentOrder.payType == 1) {
                tvPre.setText("$ " + CommonUtil.d2s(rentOrder.totalFee, "0.00"));
            } else {
                money = rentOrder.totalFee * rentOrder.ve.proportion * 0.01;
                tvPre.setText("$ " + CommonUtil.d2s(money, "0.00"));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id that matches none of the three buttons leaves PAY_TYPE unchanged.
        if (checkedId == R.id.wx) {
            // 微信
            PAY_TYPE = 1;
        } else if (checkedId == R.id.alipay) {
            // 支付宝
            PAY_TYPE = 2;
        } else if (checkedId == R.id.balance) {
            // 余额
            PAY_TYPE = 3;
        }
    }
}
