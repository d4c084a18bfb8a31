/*
 * Shows an errand order while it is running. initOnCreate fills mOrderId through ARouter and asks
 * the presenter for that order; setOrderInfo, the view callback that receives an order, either
 * closes the screen or fills in the title, time, addresses and runner. The toolbar menu and the
 * runner's phone button both read the order held by the presenter and do nothing until it has one.
 * Every call goes through callPhone, which asks for the CALL_PHONE permission before dialling.
 */
package com.garvoza.client.paotui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.contract.PTRunningContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.PTRunModel;
import com.garvoza.client.paotui.presenter.PTRunPresenter;

/**
 * 跑腿进行中: the order's state, its runner and the calls; the menu reminds, cancels (type 3) or
 * calls the company.
 */
@Route(path = "/paotui/PTRunningActivity")
public class PTRunningActivity extends MVPActivity<PTRunPresenter, PTRunModel> implements PTRunningContract.RView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.toolbar_more)
    View more;
    @BindView(R2.id.activity_running)
    View rootView;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_start_place)
    TextView tvStart;
    @BindView(R2.id.tv_to_place)
    TextView tvTo;
    @BindView(R2.id.driver_container)
    View driverContainer;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.driver_info)
    TextView tvDriverInfo;

    /**
     * Filled in initOnCreate from the intent's long extra "mOrderId"; it stays 0 when that extra
     * is absent.
     */
    @Autowired
    public long mOrderId;

    @OnClick(R2.id.toolbar_more)
    void topMore() {
        // With no order loaded there is no status to build the menu from, so the tap is ignored.
        PTOrder order = mPresenter.getOrder();
        if (order == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(this, 1, order.status);
        menu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(int position) {
                // Position 1 sends a reminder, 2 opens cancellation with order type 3, and 3 and 4
                // call the hot line and emergency numbers stored in preferences. A number that is
                // not stored comes back null, and callPhone ignores it.
                switch (position) {
                    case 1:
                        mPresenter.reminderOrder(mOrderId);
                        break;
                    case 2:
                        ARouter.getInstance()
                                .build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId)
                                .withInt("order_type", 3)
                                .navigation();
                        break;
                    case 3:
                        callPhone(App.getMyPreferences().getString("hot line phone", null));
                        break;
                    case 4:
                        callPhone(App.getMyPreferences().getString("emergency phone", null));
                        break;
                }
            }
        });
        menu.show(more);
    }

    @OnClick(R2.id.driver_phone)
    void callDriverPhone() {
        PTOrder order = mPresenter.getOrder();
        if (order != null) {
            // employPhone may be empty, in which case callPhone does nothing.
            callPhone(order.employPhone);
        }
    }

    private void callPhone(final String phone) {
        // Null or empty numbers stop here, before any permission request.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Uses request code 1 for CALL_PHONE. Only onGranted dials; the other two callbacks show
        // the tips2 or tips message anchored on rootView.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(PTRunningActivity.this, phone);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(PTRunningActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(PTRunningActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        }, 1, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run first, because it fills mOrderId, which findOne needs.
        ARouter.getInstance().inject(this);
        // The waiting title shows until an order arrives and setOrderInfo picks the title from its
        // status.
        setToolbar(toolbar, getString(R.string.pt_title_wait));
        mPresenter.findOne(mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_activity_running;
    }

    @Override
    public void setOrderInfo(PTOrder order) {
        if (order == null) {
            // A null order closes the screen.
            finish();
            return;
        }
        // Running is status 0 (waiting for a runner) to 3, until the runner settles the order.
        if (order.status < 0 || order.status > 3 || order.treatment) {
            // For example, status 4, or an order with status 2 and treatment set, shows the
            // run-over toast and closes.
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }
        // Indexed by status; the check above keeps the index within 0 to 3, so status 2 gives
        // pt_title_arrive.
        int[] titles = {R.string.pt_title_wait, R.string.pt_title_accept, R.string.pt_title_arrive,
                R.string.pt_title_service};
        setToolbar(toolbar, getString(titles[order.status]));
        // The time is formatted in the order's own time zone.
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm", order.timeZoneId));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        if (order.status == 0) {
            // Status 0 has no runner yet, so the runner block is hidden and the rest is skipped.
            driverContainer.setVisibility(View.GONE);
            return;
        }
        driverContainer.setVisibility(View.VISIBLE);
        // The default head shows until the photo loads, with no transition animation.
        Glide.with(this)
                .load(order.employPhoto)
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverPhoto);
        // For example, name N and number 7 give the pt_runner text followed by "：N(7)"; with no
        // number, the brackets are left out.
        StringBuilder builder = new StringBuilder(getString(R.string.pt_runner)).append('：').append(order.employName);
        if (!TextUtils.isEmpty(order.employNo)) {
            builder.append('(').append(order.employNo).append(')');
        }
        tvDriverInfo.setText(builder.toString());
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
}
