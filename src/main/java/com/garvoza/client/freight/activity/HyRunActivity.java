/*
 * Shows one running freight order and keeps it current. ARouter injects mOrderId, then
 * initOnCreate asks the presenter to load that order, and the presenter calls back into
 * setOrderInfo, showDriverLocation, updateMyLocation and showLine. setOrderInfo fills the trip
 * details, the driver card with a masked plate, the tip area and the via-point list. The menu and
 * phone buttons route through callPhone, which dials only after the CALL_PHONE permission is
 * granted. Map overlays exist only after onMapReady has created eMap and overlayManager; until
 * then, or when map mode is off, every overlay update is silently skipped.
 */
package com.garvoza.client.freight.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.adapter.WayPointAdapter;
import com.garvoza.client.freight.contract.HYRunningContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.freight.model.HYRunModel;
import com.garvoza.client.freight.presenter.HYRunPresenter;
import com.garvoza.client.freight.utils.FreightOverlayManager;
import com.garvoza.client.freight.utils.HYUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.utils.AnimationUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MToast;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 货运行程页
 */
@Route(path = "/freight/HyRunActivity")
public class HyRunActivity extends MVPActivity<HYRunPresenter, HYRunModel> implements HYRunningContract.RView, EMapView.OnEMapReadyCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //加价
    @BindView(R.id.tips)
    TextView tvTips;
    //司机
    @BindView(R.id.driver_container)
    View driverContainer;
    @BindView(R.id.driver_head)
    CircleImageView driverHead;
    @BindView(R.id.driver_info)
    TextView tvDriverInfo;
    @BindView(R.id.car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_place)
    TextView tvStart;
    @BindView(R.id.tv_to_place)
    TextView tvTo;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.map_view)
    EMapView mMapView;
    @BindView(R.id.toolbar_more)
    View more;
    @BindView(R.id.layoutTips)
    View tipsLayout;
    @BindView(R.id.expand_sub)
    ExpandableLayout expandLayout;
    @BindView(R.id.imv_rotate)
    View rotateView;
    @BindView(R.id.rv_way)
    RecyclerView rvWay;
    @BindView(R.id.activity_running)
    View rootView;
    @BindView(R.id.china_wait_layout)
    View chinaWaitLayout;

    //地图
    private EMap eMap;
    /**
     * Created only in onMapReady; null before the map is ready and whenever map mode is off, so
     * every overlay method checks it first.
     */
    private FreightOverlayManager overlayManager;
    /**
     * Copied from the app's map mode in initOnCreate; false hides the map and, for statuses 0 and
     * 1, shows chinaWaitLayout instead.
     */
    private boolean haveMap;

    /**
     * Filled by ARouter.inject from the route extras; stays 0 if no value was passed, and is
     * reused for loading, reminding and cancelling.
     */
    @Autowired
    public long mOrderId;

    /**
     * Stays false until setOrderInfo finds at least one via point, so taps on the arrow do nothing
     * before then.
     */
    private boolean canExpand;

    /**
     * 加价 ---> 例:加价￥(输入框)
     */
    @OnClick(R.id.addTips)
    void addTips() {
        // The entered amount goes straight to the presenter; no range check happens here.
        InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float money) {
                mPresenter.addTips(money);
            }
        });
        dialog.show();
    }

    /**
     * 展开｜关闭 途经点
     */
    @OnClick(R.id.imv_rotate)
    void expandView() {
        if (!canExpand) {
            return;
        }
        // The arrow turns 0→180 when opening and 180→0 when closing, over 1000 ms, so its angle
        // follows the expanded state.
        if (expandLayout.isExpanded()) {
            //关闭
            expandLayout.collapse();
            //执行动画
            AnimationUtil.rotateView(rotateView, 180, 0, 1000L);
        } else {
            //打开
            expandLayout.expand();
            //执行动画
            AnimationUtil.rotateView(rotateView, 0, 180, 1000L);
        }
    }

    /**
     * 右上角更多菜单
     */
    @OnClick(R.id.toolbar_more)
    void topMore() {
        // Null until the presenter has loaded the order, so no menu appears before then.
        HYOrder order = mPresenter.getOrder();
        if (order == null) {
            return;
        }
        // The menu is built from the order status; only positions 1 to 4 are handled below, and
        // any other position does nothing.
        PopupMenu menu = new PopupMenu(this, 1, order.status);
        menu.setOnClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(int position) {
                // Read on each tap; if a key was never stored, getString returns null and
                // callPhone returns without dialing.
                SharedPreferences myPreferences = App.getMyPreferences();
                switch (position) {
                    case 1:
                        //催单
                        mPresenter.reminderOrder(mOrderId);
                        break;
                    case 2:
                        //取消订单
                        ARouter.getInstance()
                                .build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId)
                                .withInt("order_type", 4)
                                .navigation();
                        break;
                    case 3:
                        //联系客服
                        callPhone(myPreferences.getString("hot line phone", null));
                        break;
                    case 4:
                        //紧急电话
                        callPhone(myPreferences.getString("emergency phone", null));
                        break;
                }
            }
        });
        menu.show(more);
    }

    /**
     * 拨打司机的电话
     */
    @OnClick(R.id.driver_phone)
    void callDriverPhone() {
        HYOrder order = mPresenter.getOrder();
        // Nothing happens while the order is unloaded or has no driver phone.
        if (order == null || TextUtils.isEmpty(order.employPhone)) {
            return;
        }
        callPhone(order.employPhone);
    }

    /**
     * dial a specific phone number
     *
     * @param phoneNum phone number
     */
    private void callPhone(final String phoneNum) {
        // Checked before asking for permission, so an empty number never triggers the permission
        // prompt.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // Request code 1 for CALL_PHONE; dialing happens only in onGranted, while denial and
        // rationale show messages anchored on rootView.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(HyRunActivity.this, phoneNum);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(HyRunActivity.this, rootView, R.string.tips2);

            }

            @Override
            public void showRationale(final String[] permissions, final int requestCode) {
                EMUtil.handleRationale(HyRunActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        }, 1, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before findOne, otherwise mOrderId would still be 0 when the order is
        // requested.
        ARouter.getInstance().inject(this);
        haveMap = App.getInstance().getMapMode();
        if (haveMap) {
            // Registers this activity as the ready callback; eMap and overlayManager are set only
            // when onMapReady fires.
            mMapView.getOnEMapReadyCallback(this);
        } else {
            mMapView.setVisibility(View.GONE);
        }
        //init request the data
        mPresenter.findOne(this, mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_run;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle calls reach the map view even when it is hidden.
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map before super, the reverse of the start, resume and stop
        // order.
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
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setOrderInfo(HYOrder order) {
        // A null order closes the screen.
        if (order == null) {
            finish();
            return;
        }
        //status [0,1,2,3,4]
        if (order.status < 0 || order.status > 4 || order.treatment) {
            MToast.showToast(this, R.string.base_run_over);
            finish();
            return;
        }
        //toolbar title
        setToolbar(toolbar, HYUtil.getRunningTitle(order));
        //info
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        tvType.setText(order.truckTypeName);
        // Hidden by default; shown again only for statuses 0 and 1 when there is no map.
        chinaWaitLayout.setVisibility(View.GONE);
        //小费
        tvTips.setText("小费:$" + CommonUtil.d2s(order.payment));


        // Past the range check, this branch covers statuses 2 to 4, which show the driver card;
        // statuses 0 and 1 show the tip area instead.
        if (order.status != 0 && order.status != 1) {
            tipsLayout.setVisibility(View.GONE);
            driverContainer.setVisibility(View.VISIBLE);
            //司机头像 default_head
            Glide.with(this)
                    .load(order.employPhoto)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(driverHead);
            //姓名
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.hy_accept_driver)).append("：")
                    .append(order.employName);
            // The number is added in parentheses only when present, e.g. label, "：", then
            // "Name(12)".
            if (!TextUtils.isEmpty(order.employNo)) {
                builder.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(builder.toString());
            //设置车牌号，隐藏第三、四位
            builder = new StringBuilder();
            builder.append(getString(R.string.hy_car_info)).append('：');
            // Plates longer than 4 characters keep characters 0–1 and index 4 onward, with "**"
            // replacing indexes 2–3; "AB1234C" becomes "AB**34C". Shorter plates show in full, and
            // an empty plate leaves only the label.
            if (!TextUtils.isEmpty(order.truckNumber)) {
                if (order.truckNumber.length() > 4) {
                    String sPre = order.truckNumber.substring(0, 2);
                    String sSur = order.truckNumber.substring(4, order.truckNumber.length());
                    builder.append(sPre).append("**").append(sSur);
                } else {
                    builder.append(order.truckNumber);
                }
            }
            tvCarInfo.setText(builder.toString());
        } else {
            driverContainer.setVisibility(View.GONE);
            //是否在中国
            if (!haveMap) {
                chinaWaitLayout.setVisibility(View.VISIBLE);
            }
            tipsLayout.setVisibility(View.VISIBLE);
        }

        // With two or fewer points there is no via point: the list stays empty and canExpand stays
        // false.
        if (order.wayPoints == null || order.wayPoints.size() <= 2) {
            return;
        }
        canExpand = true;
        // Drops the first and last points, the start and end; 5 points give indexes 1 to 3.
        // subList is a view backed by order.wayPoints.
        List<WayPoint> list = order.wayPoints.subList(1, order.wayPoints.size() - 1);
        WayPointAdapter adapter = new WayPointAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWay.setLayoutManager(manager);
        rvWay.setAdapter(adapter);
        // Via points reach the map only if onMapReady has already run.
        if (overlayManager != null) {
            overlayManager.setWayPoints(list);
        }
    }

    @Override
    public void showDriverLocation(ELatLng latLng) {
        if (overlayManager == null) {
            return;
        }
        // Clears the overlays, sets the driver when a position is given, then adds everything back
        // and zooms to fit.
        overlayManager.removeFromMap();
        if (latLng != null) {
            overlayManager.setDriver(latLng.latitude, latLng.longitude);
        }
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }

    @Override
    public void updateMyLocation(double lat,double lng,float direction) {
        if (overlayManager != null) {
            // The overlay and the location dot are updated independently, each only if it exists.
            overlayManager.setMyLatLng(new ELatLng(lat, lng));
        }
        if (eMap != null) {
            //更新地图上的定位小蓝点，显示方向
            ELocationData locationData = new ELocationData.Builder()
                    .direction(direction)
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            eMap.setMyLocationData(locationData);
        }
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
    public void showLine(EDrivingRouteLine line) {
        // A null route or a map that is not ready is ignored.
        if (line == null || overlayManager == null) {
            return;
        }
        overlayManager.setRouteLine(line);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }

    @Override
    public void onMapReady(EMap eMap) {
        // Guards against the map becoming ready after the view fields are cleared.
        if (mMapView == null) {
            return;
        }
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setMyLocationButtonEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled(false)
                .setTiltGesturesEnabled(true)
                .setRotateGesturesEnabled(false);
        // With a null map the settings still apply, but eMap and overlayManager stay null, so
        // every overlay update is skipped.
        if (eMap == null) {
            return;
        }
        this.eMap = eMap;
        overlayManager = new FreightOverlayManager(eMap);
        SharedPreferences myPreferences = App.getMyPreferences();
        // 更新自己的位置 和方向
        double lat = myPreferences.getFloat("lat", 0f);
        double lng = myPreferences.getFloat("lng", 0f);
        float direction = myPreferences.getFloat("direction", 0f);

        ELocationData locationData = new ELocationData.Builder()
                .direction(direction)
                .latitude(lat)
                .longitude(lng)
                .build();
        this.eMap.setMyLocationData(locationData);
        // Moves the camera to that stored position.
        eMap.animateLatLng(lat, lng);
    }
}
