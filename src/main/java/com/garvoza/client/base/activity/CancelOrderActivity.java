/*
 * Collects a cancellation reason for one order and asks the presenter to cancel it. The choices
 * come from the cancel_reasons string array and are added as radio buttons at runtime. The confirm
 * button takes the typed text first, then the checked choice, and refuses an empty reason. On
 * cancelSucceed it toasts, closes the running screen matched to the order type, then closes
 * itself.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.model.CancelOrderModel;
import com.garvoza.client.base.presenter.CancelOrderPresenter;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.widget.MToast;

/**
 * 取消订单: extras "order_id" (long) and "order_type" (int, 1 daijia .. 5 zhuanxian, as
 * CancelOrderModel). The reason is the one typed, else the one chosen. Once cancelled, this
 * screen and the order's running screen close, as on a cancel push (Receiver.orderCancel).
 */
@Route(path = "/base/CancelOrderActivity")
public class CancelOrderActivity extends MVPActivity<CancelOrderPresenter, CancelOrderModel>
        implements CancelOrderContract.COCView {

    /**
     * Indexed by order type: slot 0 is null so that types 1 to 5 map straight to their running
     * screen names, e.g. type 3 finishes "paotui.activity.PTRunningActivity".
     */
    private static final String[] RUNNING = {null, "daijia.activity.DJRunningActivity",
            "zhuanche.activity.ZCRunningActivity", "paotui.activity.PTRunningActivity",
            "freight.activity.HyRunActivity", "zhuanxian.activity.ZXRunActivity"};

    private RadioGroup reasons;
    private EditText other;
    private int type;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.cancel_order_title));
        // A missing extra gives 0, which the range check in cancelSucceed skips, so no running
        // screen is closed.
        type = getIntent().getIntExtra("order_type", 0);
        final long orderId = getIntent().getLongExtra("order_id", 0);
        reasons = (RadioGroup) findViewById(R.id.cancel_reasons);
        other = (EditText) findViewById(R.id.cancel_other);
        for (String reason : getResources().getStringArray(R.array.cancel_reasons)) {
            RadioButton button = new RadioButton(this);
            button.setText(reason);
            reasons.addView(button);
        }
        findViewById(R.id.cancel_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = other.getText().toString().trim();
                // With nothing checked the group reports -1, the lookup then yields null, and the
                // next test guards against that.
                View chosen = reasons.findViewById(reasons.getCheckedRadioButtonId());
                // Typed text wins: the checked choice is used only when the trimmed input is
                // empty.
                if (reason.isEmpty() && chosen != null) {
                    reason = ((RadioButton) chosen).getText().toString();
                }
                if (TextUtils.isEmpty(reason)) {
                    MToast.showToast(CancelOrderActivity.this, R.string.cancel_no_reason);
                } else {
                    mPresenter.cancelOrder(type, orderId, reason);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_order;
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
    public void cancelSucceed() {
        MToast.showToast(this, R.string.cancel_succeed);
        // Guards the array lookup: only 1 to 5 index RUNNING, and any other type goes straight to
        // finish.
        if (type > 0 && type < RUNNING.length) {
            ActivityManager.getInstance().finishActivity(RUNNING[type]);
        }
        finish();
    }
}
