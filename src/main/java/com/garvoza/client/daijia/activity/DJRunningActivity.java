/*
 * Shows an order that is still in progress and lets the user act on it. initOnCreate injects the
 * routed order id and asks the presenter to load the order. The presenter then calls back into
 * setOrderInfo, updateMyLocation and showDriverLocation. setOrderInfo closes the screen unless the
 * status is 0, 1 or 2 and treatment is false; otherwise it fills either the map layout or the
 * no-map layout, depending on the app's map mode. Map drawing depends on onMapReady having stored
 * eMap and created the overlay manager, so location callbacks that arrive before then are skipped.
 */
package com.garvoza.client.daijia.activity;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.DJRunningContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.DJRunModel;
import com.garvoza.client.daijia.presenter.DJRunPresenter;
import com.garvoza.client.daijia.util.DJUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;

/**
 * Opened through this ARouter path; the route's extras become mOrderId when initOnCreate calls
 * inject.
 */
@Route(path = "/daijia/DJRunningActivity")
public class DJRunningActivity extends MVPActivity<DJRunPresenter, DJRunModel> implements DJRunningContract.RView, EMapView.OnEMapReadyCallback {

    /*公共UI*/
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_running)
    View rootView;
    @BindView(R.id.driver_container)
    View driverContainer;
    @BindView(R.id.driver_head)
    CircleImageView driverHead;
    @BindView(R.id.driver_info)
    TextView tvDriverInfo;// 司机信息
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_place)
    TextView tvStart;
    @BindView(R.id.tv_to_place)
    TextView tvTo;
    @BindView(R.id.tips)
    TextView tvTips;
    /**
     * Filled by ARouter.inject in initOnCreate and stays 0 until then. findOne, reminderOrder and
     * the cancel route all read it.
     */
    @Autowired
    public long mOrderId;
    @BindView(R.id.map_view)
    EMapView mMapView;
    @BindView(R.id.layoutTips)
    View tipsLayout;
    @BindView(R.id.toolbar_more)
    View more;

    /*默认情况*/
    @BindView(R.id.run_layout)
    View normalLayout;

    /*大陆*/
    @BindView(R.id.china_run_layout)
    View chinaRunLayout;
    @BindView(R.id.china_driver_container)
    View chinaDriverContainer;
    @BindView(R.id.china_driver_head)
    CircleImageView chinaDriverHead;
    @BindView(R.id.china_tv_time)
    TextView chinaTvTime;
    @BindView(R.id.china_tv_start_place)
    TextView chinaTvStart;
    @BindView(R.id.china_tv_to_place)
    TextView chinaTvTo;
    @BindView(R.id.china_driver_info)
    TextView chinaTvDriverInfo;
    @BindView(R.id.china_wait_layout)
    View chinaWaitLayout;
    @BindView(R.id.china_detail_type)
    TextView chinaTvType;


    /**
     * Null until onMapReady receives a non-null map; updateMyLocation checks for null before using
     * it.
     */
    private EMap eMap;
    /**
     * Set from App's map mode in initOnCreate. True selects normalLayout through setNormal; false
     * selects chinaRunLayout through setChina.
     */
    private boolean haveMap; // 是否有真实的地图
    /**
     * Created only in onMapReady, so showDriverLocation and updateMyLocation do nothing with
     * overlays while it is null.
     */
    private RunningOverlayManager overlayManager;

    @OnClick(R.id.addTips)
    void addTips() {
        // The dialog hands the entered tip to the presenter, which sends it; this screen only
        // shows the new amount when setOrderInfo is called again.
        final InputTipDialog tipDialog = new InputTipDialog(this);
        tipDialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tip) {
                mPresenter.addTips(tip);
            }
        });
        tipDialog.show();
    }

    @OnClick(R.id.toolbar_more)
    void topMore() {
        // Until the presenter has loaded an order there is no status to build the menu from, so
        // the tap is ignored.
        DJOrder order = mPresenter.getOrder();
        if (order == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(this, 1, order.status);
        popupMenu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(int where) {
                // Numbers come from the "hot line phone" and "emergency phone" preference keys. A
                // missing key yields null, which callPhone ignores without prompting.
                SharedPreferences sharedPreferences = App.getMyPreferences();
                switch (where) {
                    case 1:// 提醒接单
                        mPresenter.reminderOrder(mOrderId);
                        break;
                    case 2:// 取消代驾
                        // Opens the shared cancel screen with this order's id and order_type 1.
                        // This screen is not closed here.
                        ARouter.getInstance()
                                .build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId)
                                .withInt("order_type", 1)
                                .navigation();
                        break;
                    case 3:// 客服电话
                        callPhone(sharedPreferences.getString("hot line phone", null));
                        break;
                    case 4:// 一键报警
                        callPhone(sharedPreferences.getString("emergency phone", null));
                        break;

                }
            }
        });
        popupMenu.show(more);
    }

    /*拨打司机电话*/
    @OnClick({R.id.driver_phone, R.id.china_driver_phone})
    void callDriverPhone() {
        // Shared by the map layout and the no-map layout's phone buttons. It does nothing until an
        // order with a non-empty employPhone has been loaded.
        DJOrder order = mPresenter.getOrder();
        if (order == null || TextUtils.isEmpty(order.employPhone)) {
            return;
        }

        callPhone(order.employPhone);
    }


    //打开电话
    private void callPhone(final String phoneNum) {
        // Returning here means no CALL_PHONE prompt appears for an absent number.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        // Request code 1. A grant dials through SysUtil; a denial or a rationale request shows a
        // message anchored to rootView.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(DJRunningActivity.this, phoneNum);

            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(DJRunningActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(DJRunningActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        }, 1, Manifest.permission.CALL_PHONE);
    }


    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before findOne so that mOrderId holds the routed value and not 0. The RxBus
        // registration is paired with unRegister in onDestroy.
        ARouter.getInstance().inject(this);
        RxBus.getDefault().register(this);

        // 初始化地图
        haveMap = App.getInstance().getMapMode();
        // Registers this activity for onMapReady. The order may load before or after the map is
        // ready, so both paths guard against the other being absent.
        mMapView.getOnEMapReadyCallback(this);
        mPresenter.findOne(this, mOrderId);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_djrunning;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map view is given every lifecycle event. Pause and destroy reach it before super;
        // start, resume and stop reach it after super.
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
        RxBus.getDefault().unRegister(this);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void updateMyLocation(double lat, double lng, float derection) {
        // Before onMapReady both targets are null, and the location fix is dropped rather than
        // queued.
        if (overlayManager != null) {
            overlayManager.setMyLatLng(new ELatLng(lat, lng));
        }

        if (eMap != null) {
            // Feeds the map's own location marker with the heading as well as the position.
            ELocationData data = new ELocationData.Builder()
                    .direction(derection)
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            eMap.setMyLocationData(data);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void setOrderInfo(DJOrder order) {
        // 订单为空 或者服务结束
        if (order == null) {
            finish();
            return;
        }

        // Any status other than 0, 1 or 2, or treatment set to true, ends the screen. For example,
        // status 3 shows base_run_over and finishes.
        if (!(order.status == 0 || order.status == 1 || order.status == 2) || order.treatment) {
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }

        //  设置头部
        setToolbar(toolbar, DJUtil.getRunningTitle(order));

        // 小费
        if (order.status == 0 || order.status == 1) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        // Labels the current payment formatted by CommonUtil.d2s after a fixed "小费:$" prefix.
        tvTips.setText("小费" + ":$" + CommonUtil.d2s(order.payment));

        // Only the visible layout is filled. Views in the hidden layout keep whatever they showed
        // before.
        if (haveMap) {
            chinaRunLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            setNormal(order);
        } else { // 无地图
            chinaRunLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            setChina(order);
        }
    }

    // 大陆
    private void setChina(DJOrder order) {
        // 时间
        chinaTvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        // 出发地和目的地
        chinaTvStart.setText(order.startAddress);
        chinaTvTo.setText(order.endAddress);

        //订单类型
        chinaTvType.setText("代驾");

        // Status 0 or 1 shows the waiting panel and no driver. Status 2 shows the driver photo and
        // text instead.
        if (order.status == 0 || order.status == 1) {
            chinaDriverContainer.setVisibility(View.GONE);
            chinaWaitLayout.setVisibility(View.VISIBLE);
        } else {
            chinaDriverContainer.setVisibility(View.VISIBLE);
            chinaWaitLayout.setVisibility(View.GONE);

            // 头像
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(chinaDriverHead);
            // 司机信息
            StringBuilder sb = new StringBuilder();
            // Builds "label：name(no)", where the number and its brackets are dropped when employNo
            // is empty. For example, a name with number 1024 gives "label：name(1024)", and the
            // same name with no number gives "label：name".
            sb.append(getString(R.string.dj_accept_driver)).append("：");
            sb.append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                sb.append("(").append(order.employNo).append(")");
            }

            chinaTvDriverInfo.setText(sb.toString());
        }
    }

    /**
     * Mirrors setChina for the map layout, but it has no waiting panel and no order-type text.
     */
    private void setNormal(DJOrder order) {
        // 时间
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        // 出发地
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);

        if (order.status == 0 || order.status == 1) {
            driverContainer.setVisibility(View.GONE);
        } else {
            driverContainer.setVisibility(View.VISIBLE);

            // 头像
            Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverHead);
            // 司机信息
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.dj_accept_driver)).append("：");
            sb.append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                sb.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(sb.toString());
        }
    }


    @Override
    public void showDriverLocation(ELatLng latLng) {
        DJOrder order = mPresenter.getOrder();
        if (order == null || overlayManager == null) {
            return;
        }

        // Overlays are rebuilt from scratch on each call. Without removing them first, repeated
        // driver updates would stack markers.
        overlayManager.removeFromMap();
        overlayManager.addStart(order.startLat, order.startLng); // 起点

        // An end point with either coordinate equal to 0 is treated as absent and is not drawn.
        if (order.endLat != 0 && order.endLng != 0) {
            overlayManager.addEnd(order.endLat, order.endLng); // 终点
        }

        // The driver marker is added only for a non-null position whose coordinates are both
        // non-zero.
        if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
            overlayManager.addDriver(this, latLng.latitude, latLng.longitude);// 司机
        }

        overlayManager.addToMap();
        // Fits the camera to whichever start, end and driver markers were added.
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

        // 显示我的位置
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled(false)
                .setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);

        if (eMap == null) return;

        this.eMap = eMap;
        overlayManager = new RunningOverlayManager(eMap);

        // 移动到我的位置
        SharedPreferences sharedPreferences = App.getMyPreferences();
        // The last saved position and heading are read as floats. With no saved value, all three
        // default to 0 and the camera moves to 0,0.
        double lat = sharedPreferences.getFloat("lat", 0);
        double lng = sharedPreferences.getFloat("lng", 0);
        float direction = sharedPreferences.getFloat("direction", 0);


        ELocationData data = new ELocationData.Builder()
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build();
        this.eMap.setMyLocationData(data);

        eMap.animateLatLng(lat, lng);

    }
}
