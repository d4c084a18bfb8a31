/*
 * Shows an order that is under way. On create it takes the order id that ARouter injects,
 * registers for the map-ready callback and asks the presenter to load the order. The presenter's
 * view callbacks then fill in the screen (setOrderInfo), move the user's location
 * (updateMyLocation) and redraw the markers (showDriverLocation). The haveMap flag, read once at
 * creation, picks which of two parallel layouts gets filled. eMap and overlayManager stay null
 * until onMapReady, so map updates that arrive before then are dropped. The toolbar menu, the tip
 * button and the driver phone buttons all act on whatever order the presenter currently holds.
 */
package com.garvoza.client.zhuanxian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.ZXRunModel;
import com.garvoza.client.zhuanxian.presenter.ZXRunPresenter;
import com.garvoza.client.zhuanxian.utils.ZXUtil;

/**
 * 专线运行中activity
 */
@Route(path = "/zhuanxian/ZXRunActivity")
public class ZXRunActivity extends MVPActivity<ZXRunPresenter, ZXRunModel>
        implements ZXRunningContract.RView, EMapView.OnEMapReadyCallback {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.activity_running)
    View rootView;
    @BindView(R2.id.driver_container)
    View driverContainer;
    @BindView(R2.id.driver_head)
    CircleImageView driverHead;
    @BindView(R2.id.driver_info)
    TextView tvDriverInfo;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_start_place)
    TextView tvStart;
    @BindView(R2.id.tv_to_place)
    TextView tvTo;
    @BindView(R2.id.tv_type)
    TextView tvType;
    @BindView(R2.id.map_view)
    EMapView mMapView;
    @BindView(R2.id.toolbar_more)
    View more;
    @BindView(R2.id.car_info)
    TextView tvCarInfo;
    @BindView(R2.id.run_layout)
    View normalLayout;

    @BindView(R2.id.china_run_layout)
    View chinaRunLayout;
    @BindView(R2.id.china_driver_container)
    View chinaDriverContainer;
    @BindView(R2.id.china_driver_head)
    CircleImageView chinaDriverHead;
    @BindView(R2.id.china_car_info)
    TextView chinaCarInfo;
    @BindView(R2.id.china_driver_info)
    TextView chinaDriverInfo;
    @BindView(R2.id.china_tv_time)
    TextView chinaTvTime;
    @BindView(R2.id.china_tv_start_place)
    TextView chinaTvStart;
    @BindView(R2.id.china_tv_to_place)
    TextView chinaTvTo;
    @BindView(R2.id.china_detail_type)
    TextView chinaTvType;
    @BindView(R2.id.china_wait_layout)
    View chinaWaitLayout;

    @BindView(R2.id.layoutTips)
    View tipsLayout;
    /**
     * Set by ARouter.inject from the route extras. It is used for loading, reminding and
     * cancelling this order.
     */
    @Autowired
    public long mOrderId;
    @BindView(R2.id.tips)
    TextView tvTips;

    /**
     * Read once in initOnCreate and not refreshed. setOrderInfo uses it to choose between
     * normalLayout and chinaRunLayout.
     */
    private boolean haveMap;
    /**
     * Null until onMapReady gets a non-null map. Every overlay call checks for null first.
     */
    private RunningOverlayManager overlayManager;
    private EMap eMap;

    /**
     * Opens the tip dialog. Only the dialog's callback reaches the presenter, passing the amount
     * entered as a float.
     */
    @OnClick(R2.id.addTips)
    void addTips() {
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
     * Does nothing until the presenter holds an order. The popup receives the order status. Item 1
     * sends a reminder, 2 opens the cancel screen with this id and order type 5, and 3 and 4 dial
     * numbers saved in preferences. Any other item code is ignored.
     */
    @OnClick(R2.id.toolbar_more)
    void topMore() {
        final ZXOrder order = mPresenter.getOrder();
        if (order == null) return;
        PopupMenu menu = new PopupMenu(this, 1, order.status);
        menu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(int which) {
                SharedPreferences preferences = App.getMyPreferences();
                switch (which) {
                    case 1:
                        mPresenter.reminderOrder(mOrderId);
                        break;
                    case 2:
                        ARouter.getInstance()
                                .build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId)
                                .withInt("order_type", 5)
                                .navigation();
                        break;
                    case 3:
                        // A missing preference gives null, and callPhone then returns without
                        // doing anything.
                        callPhone(preferences.getString("hot line phone", null));
                        break;
                    case 4:
                        callPhone(preferences.getString("emergency phone", null));
                        break;
                }
            }
        });
        menu.show(more);
    }

    /**
     * Bound to the phone button in both layouts, so it works whichever layout is visible. It
     * returns early if no order is loaded or the order has no phone number.
     */
    @OnClick({R2.id.driver_phone, R2.id.china_driver_phone})
    void callDriverPhone() {
        ZXOrder order = mPresenter.getOrder();
        if (order == null || TextUtils.isEmpty(order.employPhone)) return;
        callPhone(order.employPhone);
    }

    /**
     * Empty or null numbers are dropped. Otherwise it asks for CALL_PHONE with request code 1 and
     * dials only in onGranted. Denial and rationale messages are shown against rootView.
     */
    private void callPhone(final String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) return;
        PermissionUtil.PermissionCallBack callBack = new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(ZXRunActivity.this, phoneNum);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(ZXRunActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(ZXRunActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        };
        String permissions = Manifest.permission.CALL_PHONE;
        requestPermission(callBack, 1, permissions);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection has to run first so that mOrderId holds the routed value before findOne uses
        // it. Without it the id stays 0.
        ARouter.getInstance().inject(this);
        haveMap = App.getInstance().getMapMode();
        // Registers this activity as the map-ready callback. onMapReady later sets eMap and
        // overlayManager.
        mMapView.getOnEMapReadyCallback(this);
        mPresenter.findOne(this, mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_run;
    }

    /**
     * Each lifecycle event is forwarded to the map view. Start and resume are forwarded after
     * super, while pause and destroy are forwarded before it.
     */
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

    @Override
    public void showMsg(String message) {
        MToast.showToast(this, message);
    }

    /**
     * The overlay manager and the map's own location layer are updated separately. Each is skipped
     * if the map is not ready yet.
     */
    @Override
    public void updateMyLocation(double lat, double lng, float direction) {
        if (overlayManager != null) overlayManager.setMyLatLng(new ELatLng(lat, lng));
        if (eMap != null) {
            ELocationData data = new ELocationData.Builder().direction(direction).latitude(lat).longitude(lng).build();
            eMap.setMyLocationData(data);
        }
    }

    /**
     * A null order closes the screen. A status outside 0–4, or the treatment flag being set, shows
     * the run-over toast and closes it; for example, status 5 closes the screen. Status 0 or 1
     * shows the tip section, and 2 to 4 hide it.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void setOrderInfo(ZXOrder order) {
        if (order == null) {
            finish();
            return;
        }
        if (order.status < 0 || order.status > 4 || order.treatment) {
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }
        setToolbar(toolbar, ZXUtil.getRunningTitle(order));
        if (order.status == 0 || order.status == 1) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        // The tip text is set even when its section is hidden, so it is already current if the
        // section is shown later.
        tvTips.setText("小费:$" + CommonUtil.d2s(order.payment));

        if (haveMap) {
            normalLayout.setVisibility(View.VISIBLE);
            chinaRunLayout.setVisibility(View.GONE);
            setNormal(order);
        } else {
            normalLayout.setVisibility(View.GONE);
            chinaRunLayout.setVisibility(View.VISIBLE);
            setChina(order);
        }
    }

    /**
     * Fills the layout used when haveMap is false. The time is serverTime formatted as yyyy-MM-dd
     * HH:mm. At status 0 or 1 the wait layout replaces the driver card. Otherwise it loads the
     * driver photo, with the default head as placeholder, and builds the driver line. For example,
     * name A with number 12 gives "label：A(12)", and an empty number drops the brackets.
     */
    @SuppressLint("SetTextI18n")
    private void setChina(ZXOrder order) {
        chinaTvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        chinaTvStart.setText(order.startAddress);
        chinaTvTo.setText(order.endAddress);
        chinaTvType.setText(R.string.zx_zx);

        if (order.status == 0 || order.status == 1) {
            chinaDriverContainer.setVisibility(View.GONE);
            chinaWaitLayout.setVisibility(View.VISIBLE);
        } else {
            chinaDriverContainer.setVisibility(View.VISIBLE);
            chinaWaitLayout.setVisibility(View.GONE);
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate()
                    .into(chinaDriverHead);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.zx_accept_driver)).append("：").append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                sb.append("(").append(order.employNo).append(")");
            }
            chinaDriverInfo.setText(sb.toString());
            chinaCarInfo.setText(getString(R.string.zx_car_info) + "：" + order.carNumber);
        }
    }

    /**
     * Does the same work as setChina but on the map layout's views. This layout has no wait view,
     * so at status 0 or 1 the driver card is simply hidden.
     */
    @SuppressLint("SetTextI18n")
    private void setNormal(ZXOrder order) {
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        tvType.setText(R.string.zx_zx);
        if (order.status == 0 || order.status == 1) {
            driverContainer.setVisibility(View.GONE);
        } else {
            driverContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate()
                    .into(driverHead);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.zx_accept_driver)).append("：").append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                sb.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(sb.toString());
            tvCarInfo.setText(getString(R.string.zx_car_info) + "：" + order.carNumber);
        }
    }

    /**
     * Clears and rebuilds every overlay on each call. The start marker is always added. The end
     * marker is added only when both end coordinates are non-zero. The driver marker is added only
     * for a non-null location with both coordinates non-zero, so (0, 120) shows no driver. It then
     * zooms to fit. If there is no order or the map is not ready, the location is discarded rather
     * than queued.
     */
    @Override
    public void showDriverLocation(ELatLng location) {
        ZXOrder order = mPresenter.getOrder();
        if (order == null || overlayManager == null) return;
        overlayManager.removeFromMap();
        overlayManager.addStart(order.startLat, order.startLng);
        if (order.endLat != 0 && order.endLng != 0) {
            overlayManager.addEnd(order.endLat, order.endLng);
        }
        if (location != null && location.latitude != 0 && location.longitude != 0) {
            overlayManager.addDriver(this, location.latitude, location.longitude);
        }
        overlayManager.addToMap();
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
    public void onMapReady(EMap eMap) {
        // These view settings are applied before the null check, so they take effect even when no
        // map object arrives.
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled(false)
                .setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);
        if (eMap == null) return;
        this.eMap = eMap;
        // From here on, updateMyLocation and showDriverLocation stop returning early.
        overlayManager = new RunningOverlayManager(eMap);
        SharedPreferences preferences = App.getMyPreferences();
        // The position saved in preferences is read as floats and widened to double. With nothing
        // saved, all three values are 0, so the camera animates to latitude 0, longitude 0.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        float direction = preferences.getFloat("direction", 0);
        ELocationData data = new ELocationData.Builder().direction(direction).latitude(lat).longitude(lng).build();
        this.eMap.setMyLocationData(data);
        eMap.animateLatLng(lat, lng);
    }
}
