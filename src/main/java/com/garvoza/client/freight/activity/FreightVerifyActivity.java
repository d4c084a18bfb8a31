/*
 * Confirmation screen for a freight order: it reads the order request as JSON from the launching
 * intent, shows its route, time, vehicle type, price, tip and options without editing, and submits
 * it when the create button is tapped. The VerifyView callbacks below carry loading state,
 * messages, success and the no-order-compete case back into the screen. After success the user
 * goes to the order list or, when the route was not picked from saved lines, is first offered to
 * save it. Every exit after success also closes FreightActivity, so back navigation skips the
 * filled-in form.
 */
package com.garvoza.client.freight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.Way2Adapter;
import com.garvoza.client.freight.contract.VerifyContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.model.VerifyModelImpl;
import com.garvoza.client.freight.presenter.VerifyPresenterImpl;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

public class FreightVerifyActivity extends MVPActivity<VerifyPresenterImpl, VerifyModelImpl> implements VerifyContract.VerifyView{

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.rv_way)
    RecyclerView rvWay;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.car_type)
    TextView tvCaType;
    @BindView(R2.id.yugu_money)
    TextView tvYuGuMoney;
    @BindView(R2.id.ll_money)
    View returnMOneyView;
    @BindView(R2.id.tv_money)
    TextView tvMoney;
    @BindView(R2.id.tv_move)
    TextView tvMove;
    @BindView(R2.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R2.id.remark)
    TextView tvRemark;
    @BindView(R2.id.tvTips)
    TextView tvTips;

    /**
     * Parsed from the freight_request extra in initOnCreate; create() writes toTime onto this same
     * object before handing it to the presenter.
     */
    private FreRequest freRequest;
    /**
     * Read from the from_lines extra; when true, createSucceed skips the prompt to save the route.
     */
    private boolean isFormLine;

    /**
     * A memberInBlackList flag in the app preferences (default false) blocks submission with a
     * toast. A startTime of 0 or less means leave now, so toTime becomes the current clock; a
     * future startTime is used as is; a past one is rejected, e.g. a time chosen for 10:00 but
     * tapped at 10:05 shows server_time_error and sends nothing. A null freRequest does nothing.
     */
    @OnClick(R2.id.btn_create)
    void create() {
        if (App.getMyPreferences().getBoolean("memberInBlackList", false)) {
            MToast.showToast(this, R.string.back_list);
            return;
        }
        if (freRequest != null) {
            long st;
            if (freRequest.startTime <= 0) {
                st = System.currentTimeMillis();
            } else {
                if (freRequest.startTime < System.currentTimeMillis()) {
                    MToast.showToast(this, R.string.server_time_error);
                    return;
                }
                st = freRequest.startTime;
            }
            freRequest.toTime = st;
            mPresenter.createOrder(freRequest);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_freight_verify;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.hy_order_ensure));
        isFormLine = getIntent().getBooleanExtra("from_lines", false);
        freRequest = GsonUtil.parseJson(getIntent().getStringExtra("freight_request"), FreRequest.class);
        // A missing extra, unparsable JSON, no ways or no budget closes the screen at once,
        // because initViews reads ways and budget without further checks.
        if (freRequest == null || freRequest.ways == null || freRequest.ways.isEmpty() || freRequest.budget == null) {
            finish();
        } else {
            initViews();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        if (freRequest == null) {
            return;
        }
        Way2Adapter adapter = new Way2Adapter(freRequest.ways);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWay.setLayoutManager(mManager);
        rvWay.setAdapter(adapter);
        // Scrolls back to the top after the list is filled, so the page opens at its start.
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
        long times = freRequest.startTime;
        // A startTime of 0 or less is shown as 现在 (now), matching create(), which treats the same
        // values as leaving immediately.
        String ti = times <= 0 ? "现在" : CommonUtil.dateFormat(times,"MM月dd HH:mm");
        tvTime.setText(getString(R.string.hy_use_time) + ti);
        tvCaType.setText(getString(R.string.hy_car_type) + freRequest.truckTypeName);
        Budget budget = freRequest.budget;
        StringBuilder builder = new StringBuilder();
        // The estimate is budget.money minus deduction, passed to CommonUtil.df with 1; e.g. money
        // 120 and deduction 20 passes 100, and because the deduction is positive the discount
        // label and its raw amount follow in parentheses.
        builder.append("$").append(CommonUtil.df(budget.money-freRequest.deduction,1));
        if(freRequest.deduction>0){
            builder.append("(").append(getString(R.string.hy_jian_mian)).append("$").append(freRequest.deduction).append(")");
        }
        tvYuGuMoney.setText(builder.toString());
        // The tip line uses payMentMoney formatted by CommonUtil.d2s.
        tvTips.setText("小费:$"+CommonUtil.d2s(freRequest.payMentMoney));
        // These views are only made visible here, never hidden, so their state when a flag is
        // false comes from the layout.
        if (freRequest.isNeedMove) {
            tvMove.setVisibility(View.VISIBLE);
        }
        if (freRequest.isNeedReceipt) {
            tvReceipt.setVisibility(View.VISIBLE);
        }
        if (freRequest.isNeedReturnMoney) {
            returnMOneyView.setVisibility(View.VISIBLE);
            // returnMount is appended as it is, without the df or d2s formatting used for the
            // other amounts.
            tvMoney.setText("($" + freRequest.returnMount + ")");
        }
        tvRemark.setText(freRequest.memo);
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

    /**
     * Called after the order is created. Orders from saved lines, or with no ways, go straight to
     * the order list; otherwise a dialog offers to save the route, where yes opens AddLineActivity
     * with the ways as JSON in save_line and no goes to the order list.
     */
    @Override
    public void createSucceed() {
        //从常发路线下单的就不需要提示去保存
        if (isFormLine || freRequest == null || freRequest.ways == null || freRequest.ways.isEmpty()) {
            //下单成功后跳转到货运订单列表
           toHyOrder();
        } else {
            new MsgDialog.Builder(this)
                    .setTitle(R.string.tips3)
                    .setMessage(R.string.hy_add_often_way)
                    .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(FreightVerifyActivity.this, AddLineActivity.class);
                            intent.putExtra("save_line", GsonUtil.toJson(freRequest.ways));
                            startActivity(intent);
                            // Closing FreightActivity as well as this screen means back from
                            // AddLineActivity does not return to the order form.
                            ActivityManager.getInstance().finishActivity(FreightActivity.class);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            toHyOrder();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Opens the order list through the ARouter path /base/OrderActivity with this_is_service_flag
     * set to service_huoyun, then closes both the form and this screen.
     */
    private void toHyOrder() {
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag","service_huoyun").navigation();
        ActivityManager.getInstance().finishActivity(FreightActivity.class);
        finish();
    }

    /**
     * Shows a have_no_pay dialog whose only button, yes, leads to the order list.
     */
    @Override
    public void noOrderCompete() {
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(R.string.have_no_pay)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        toHyOrder();
                    }
                })
                .create().show();
    }
}
