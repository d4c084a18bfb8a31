/*
 * Shows one ride order while it is in progress. The order id comes from the route extra and the
 * presenter loads the order. setOrderInfo then either closes the screen or fills one of two
 * layouts: the normal one when the app's map mode is on, the china one otherwise. The map view
 * follows the activity's lifecycle, and eMap and overlayManager stay null until onMapReady gets a
 * map, so location and driver updates arriving earlier are dropped. The toolbar menu and both
 * driver-phone buttons read the presenter's current order and do nothing while it is null. Sharing
 * the trip needs a share URL, which is requested only when an order with status 4 arrives.
 */
package com.garvoza.client.zhuanche.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.RunningOverlayManager;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.Sharer;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.RunningModel;
import com.garvoza.client.zhuanche.presenter.RunningPresenter;
import com.garvoza.client.zhuanche.utils.ZCUtil;
import com.garvoza.client.zhuanche.view.ShareLineDialog;

/**
 * 运行中的页面
 */
@Route(path = "/zhuanche/ZCRunningActivity")
public class ZCRunningActivity extends MVPActivity<RunningPresenter, RunningModel> implements RunningContract.RView,
        EMapView.OnEMapReadyCallback {
    private static final String TAG = "RunningActivity";
    /**
     * Filled by ARouter injection from the "mOrderId" extra. It cannot be private because the
     * injector assigns it directly. It is the id used for loading, reminding and cancelling.
     */
    @Autowired
    public long mOrderId;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.activity_running)
    View rootView;
    //司机信息容器
    @BindView(R2.id.driver_container)
    View driverContainer;
    //司机头像
    @BindView(R2.id.driver_head)
    CircleImageView driverHead;
    //司机信息
    @BindView(R2.id.driver_info)
    TextView tvDriverInfo;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    //订单信息
    @BindView(R2.id.tv_start_place)
    TextView tvStart;
    @BindView(R2.id.tv_to_place)
    TextView tvTo;
    //车型
    @BindView(R2.id.tv_type)
    TextView tvType;
    //地图
    @BindView(R2.id.map_view)
    EMapView mMapView;
    //更多
    @BindView(R2.id.toolbar_more)
    View more;
    @BindView(R2.id.run_layout)
    View normalLayout;

    @BindView(R2.id.china_run_layout)
    View chinaRunLayout;
    //china_司机信息容器
    @BindView(R2.id.china_driver_container)
    View chinaDriverContainer;
    //china_司机头像
    @BindView(R2.id.china_driver_head)
    CircleImageView chinaDriverHead;
    //china_司机姓名
    @BindView(R2.id.china_driver_name)
    TextView chinaDriverName;
    //china_车辆名称
    @BindView(R2.id.china_car_info)
    TextView chinaCarInfo;
    //china_车牌
    @BindView(R2.id.china_car_num)
    TextView chinaCarNUm;
    //china_车型Category
    @BindView(R2.id.china_detail_type2)
    TextView chinaDetailType2;

    @BindView(R2.id.china_tv_time)
    TextView chinaTvTime;
    //订单信息
    @BindView(R2.id.china_tv_start_place)
    TextView chinaTvStart;
    @BindView(R2.id.china_tv_to_place)
    TextView chinaTvTo;
    //车型
    @BindView(R2.id.china_detail_type)
    TextView chinaTvType;
    //china_等待容器
    @BindView(R2.id.china_wait_layout)
    View chinaWaitLayout;


    @BindView(R2.id.layoutTips)
    View tipsLayout;
    @BindView(R2.id.tips)
    TextView tvTips;
    //about time
    @BindView(R2.id.tv_about_time)
    TextView tv_about_time;
    //budget_pay
    @BindView(R2.id.tv_budget)
    TextView tv_budget;

    @BindView(R2.id.addTips)
    TextView addTips;


    /**
     * eMap and overlayManager are set only in onMapReady with a non-null map, which is why every
     * user below null-checks them.
     */
    private EMap eMap;
    private RunningOverlayManager overlayManager;

    private double payment;
    /**
     * Read once in initOnCreate, so the layout choice made in setOrderInfo is fixed for this
     * activity's lifetime.
     */
    private boolean haveMap;

    /**
     * mSharer and mShareLineDialog are created lazily on the first share attempt and then reused.
     * mShareUrl is set only by shareLineResult with a non-empty url.
     */
    private Sharer mSharer;
    private String mShareUrl;
    private ShareLineDialog mShareLineDialog;

    /**
     * This same listener is given to the Sharer and to onActivityQQResult, so results delivered
     * through onActivityResult reach these callbacks.
     */
    private QQShareListener qqListener = new QQShareListener() {
        @Override
        public void onComplete(Object response) {
            MToast.showToast(ZCRunningActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e(TAG, "code:" + e.errorCode + " , msg :" + e.errorMessage + ", detail:" + e.errorDetail);
            MToast.showToast(ZCRunningActivity.this, "分享失败");
        }
    };

    /**
     * 加小费
     */
    @OnClick(R2.id.addTips)
    void addTips() {
        // A new dialog is built on every click. The entered tip goes to the presenter as a float
        // without any check here.
        InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tip) {
                mPresenter.addTips(tip);
            }
        });
        dialog.show();
    }

    /**
     * 更多
     */
    @OnClick(R2.id.toolbar_more)
    void topMore() {
        // No menu is shown until the presenter holds an order, because the menu is built from its
        // status.
        ZCOrder order = mPresenter.getOrder();
        if (order == null) {
            return;
        }

        PopupMenu rMenu = new PopupMenu(this, 1, order.status);
        rMenu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(int toWhere) {
                // Preferences are read on each menu click, so changed phone numbers are picked up
                // without restarting the screen.
                SharedPreferences preferences = App.getMyPreferences();
                switch (toWhere) {
                    case 1://催单
                        mPresenter.reminderOrder(mOrderId);
                        break;
                    case 2://取消
                        // Cancelling is delegated to another route, which is given this order's id
                        // and the order type 2.
                        ARouter.getInstance().build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId).withInt("order_type", 2)
                                .navigation();
                        break;
                    case 3://联系客服
                        // The default is null, and callPhone returns early on an empty number, so
                        // a missing preference makes this item do nothing.
                        String hotPhone = preferences.getString("hot line phone", null);
                        callPhone(hotPhone);
                        break;
                    case 4://紧急电话
                        String urgentPhone = preferences.getString("emergency phone", null);
                        callPhone(urgentPhone);
                        break;
                    case 5://分享行程
                        showBottomDialog();
                        break;
                }
            }
        });
        rMenu.show(more);
    }

    private void showBottomDialog() {
        // Sharing is silently skipped until shareLineResult has stored a URL, which happens only
        // after a status 4 order has been seen.
        if (TextUtils.isEmpty(mShareUrl)) {
            return;
        }
        if (mSharer == null) {
            mSharer = new Sharer(this);
            mSharer.setQQShareListener(qqListener);
        }
        if (mShareLineDialog == null) {
            mShareLineDialog = new ShareLineDialog(this);
            mShareLineDialog.setOnShareClickListener(new ShareLineDialog.OnShareClickListener() {
                @Override
                public void onShareClick(int type) {
                    // mShareUrl is read when the share button is clicked, not when the dialog is
                    // built, so a URL stored later is still used by the reused dialog.
                    Sharer.ShareReq req = new Sharer.ShareReq()
                            .setTitle(getString(R.string.zc_my_line))
                            .setDescription(getString(R.string.zc_my_line) + mShareUrl)
                            .setShareUrl(mShareUrl);
                    // Type 1 goes to share2QQ, 2 to share2Wechat and 3 to share2Sms; any other
                    // type does nothing.
                    switch (type) {
                        case 1:
                            mSharer.share2QQ(ZCRunningActivity.this, req);
                            break;
                        case 2:
                            mSharer.share2Wechat(req);
                            break;
                        case 3:
                            mSharer.share2Sms(ZCRunningActivity.this, req);
                            break;
                    }
                }
            });
        }
        mShareLineDialog.show();
    }

    /**
     * 司机电话
     */
    @OnClick(R2.id.china_driver_phone)
    void callChinaDriverPhone() {
        ZCOrder order = mPresenter.getOrder();
        if (order != null && !TextUtils.isEmpty(order.employPhone)) {
            callPhone(order.employPhone);
        }
    }

    /**
     * 司机电话
     */
    @OnClick(R2.id.driver_phone)
    void callDriverPhone() {
        // Same behaviour as callChinaDriverPhone, bound to the driver_phone button of the normal
        // layout.
        ZCOrder order = mPresenter.getOrder();
        if (order != null && !TextUtils.isEmpty(order.employPhone)) {
            callPhone(order.employPhone);
        }
    }


    /**
     * Shared by the menu and driver buttons. An empty or null number returns before any permission
     * prompt. Otherwise the call starts only once CALL_PHONE is granted (request code 1); a denial
     * or rationale is shown against rootView.
     */
    private void callPhone(final String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(ZCRunningActivity.this, phoneNum);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(ZCRunningActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permission, int requestCode) {
                EMUtil.handleRationale(ZCRunningActivity.this, rootView, R.string.tips, permission, requestCode);
            }
        }, 1, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run first: before injection mOrderId is still 0, and findOne below would load the
        // wrong order.
        ARouter.getInstance().inject(this);
        haveMap = App.getInstance().getMapMode();
        // Registers this activity so onMapReady receives the map.
        mMapView.getOnEMapReadyCallback(this);
        // Loads the order for the injected id; setOrderInfo renders whatever order reaches this
        // view.
        mPresenter.findOne(this, mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_running;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before super, but started and resumed after it, so the
        // map view is active only while the activity is.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Either target may still be null if the map is not ready yet; each one is updated
     * independently.
     */
    @Override
    public void updateMyLocation(double lat, double lng, float direction) {
        if (overlayManager != null) {
            overlayManager.setMyLatLng(new ELatLng(lat, lng));
        }
        if (eMap != null) {
            ELocationData data = new ELocationData.Builder()
                    .direction(direction)
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            eMap.setMyLocationData(data);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setOrderInfo(ZCOrder order) {
        // A null order closes the screen with no message.
        if (order == null) {
            finish();
            return;
        }

        // 只处理状态 0~4 且未处理完毕的订单
        if (order.status < 0 || order.status > 4
                || order.treatment) {
            // For example, status 5, or any status with treatment set, shows base_run_over and
            // closes the screen.
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }

        if (order.status == 4) {
            // Re-requested on every status 4 update; the result arrives through shareLineResult.
            mPresenter.getLineShareUrl(order.id);
        }

        setToolbar(toolbar, ZCUtil.getRunningTitle(order));

        // Tips can be added only at statuses 0 and 1. These same two statuses hide the driver
        // panels in setNormal and setChina.
        if (order.status == 0 || order.status == 1) {
            addTips.setVisibility(View.VISIBLE);
        } else {
            addTips.setVisibility(View.GONE);
        }

        // Amounts are formatted by CommonUtil.d2s with the pattern "0.0" and prefixed with "$".
        // The estimate is plain concatenation, so esTime 15 shows "15min".
        tvTips.setText("$" + CommonUtil.d2s(order.payment, "0.0"));
        tv_budget.setText("$" + CommonUtil.d2s(order.budgetPay, "0.0"));
        tv_about_time.setText(order.esTime + "min");

        // Exactly one of the two layouts is visible, and only that layout's views are filled.
        if (haveMap) {
            chinaRunLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            setNormal(order);
        } else {
            normalLayout.setVisibility(View.GONE);
            chinaRunLayout.setVisibility(View.VISIBLE);
            setChina(order);
        }
    }

    private void setNormal(ZCOrder order) {
        // serverTime is formatted in the order's own timeZoneId rather than the device zone.
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm", order.timeZoneId));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        tvType.setText(order.carTypeName);

        // After the range check in setOrderInfo, this means statuses 2 to 4 show the driver. For
        // example, status 3 makes the container visible.
        if (order.status != 0 && order.status != 1) {
            driverContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverHead);
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.zc_accept_driver));
            builder.append("：");
            builder.append(order.employName);
            // The number is added in parentheses only when present. For example, name N and number
            // 7 give "<zc_accept_driver>：N(7)", while an empty number gives
            // "<zc_accept_driver>：N".
            if (!TextUtils.isEmpty(order.employNo)) {
                builder.append("(");
                builder.append(order.employNo);
                builder.append(")");
            }
            tvDriverInfo.setText(builder.toString());
        } else {
            driverContainer.setVisibility(View.GONE);
        }
    }

    private void setChina(ZCOrder order) {
        chinaTvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm", order.timeZoneId));
        chinaTvStart.setText(order.startAddress);
        chinaTvTo.setText(order.endAddress);
        chinaTvType.setText(order.carTypeName);

        // Unlike setNormal, this layout swaps the driver panel with a waiting panel instead of
        // only hiding it.
        if (order.status != 0 && order.status != 1) {
            chinaDriverContainer.setVisibility(View.VISIBLE);
            chinaWaitLayout.setVisibility(View.GONE);
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(chinaDriverHead);
            chinaDriverName.setText(order.employName);
            chinaCarInfo.setText(order.carName);
            chinaCarNUm.setText(order.carNumber);
            chinaDetailType2.setText(order.carTypeName);
        } else {
            chinaDriverContainer.setVisibility(View.GONE);
            chinaWaitLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDriverLocation(ELatLng lng) {
        ZCOrder order = mPresenter.getOrder();
        // Without both an order and a map overlay manager, the driver position is ignored.
        if (order == null || overlayManager == null) return;

        // Old markers are cleared first, so repeated driver updates redraw the route rather than
        // stacking markers.
        overlayManager.removeFromMap();
        overlayManager.addStart(order.startLat, order.startLng);

        // A zero coordinate counts as no destination. For example, endLat 0 with endLng 113 draws
        // no end marker.
        if (order.endLat != 0 && order.endLng != 0) {
            overlayManager.addEnd(order.endLat, order.endLng);
        }

        // The driver marker needs a non-null position with both coordinates non-zero. The start
        // marker is always drawn.
        if (lng != null && lng.latitude != 0 && lng.longitude != 0) {
            overlayManager.addDriver(this, lng.latitude, lng.longitude);
        }

        overlayManager.addToMap();
        // Zooming runs after the markers are added, so the view fits whichever of start, end and
        // driver were drawn.
        overlayManager.zoomToSpan();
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
    public void shareLineResult(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A null or empty url keeps the previous value. Otherwise the relative url is prefixed
            // with Config.djHost.
            mShareUrl = Config.djHost + url;
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void onMapReady(EMap map) {
        // These view settings are applied even when the map itself is null.
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false).setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true).setCompassEnabled(false).setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);

        // Returning here leaves eMap and overlayManager null for the rest of the activity, so
        // updateMyLocation and showDriverLocation do nothing.
        if (map == null) {
            LogUtil.e(TAG, "EMap is null !");
            return;
        }
        this.eMap = map;
        overlayManager = new RunningOverlayManager(eMap);

        SharedPreferences preferences = App.getMyPreferences();
        // The last location is stored as floats, and 0 is the default. With nothing saved, the
        // marker and camera start at latitude 0, longitude 0.
        double lat = preferences.getFloat("lat", 0f);
        double lng = preferences.getFloat("lng", 0f);
        float direction = preferences.getFloat("direction", 0f);

        ELocationData data = new ELocationData.Builder()
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build();
        eMap.setMyLocationData(data);


        eMap.animateLatLng(lat, lng);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding activity results to Sharer lets results that return through onActivityResult
        // reach qqListener.
        Sharer.onActivityQQResult(requestCode, resultCode, data, qqListener);
    }
}
