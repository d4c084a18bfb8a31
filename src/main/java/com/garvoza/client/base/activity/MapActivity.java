/*
 * Hosts a set of per-service fragments behind a top tab bar over an optional map, loading each
 * fragment class by name through reflection and swapping them with hide/show transactions. On
 * create it reads the map mode and picks the with-map or without-map fragment class names. It then
 * applies the saved language, follows an optional target_url route, registers on the RxBus, builds
 * one tab per service and shows the fragment for the first service. The presenter reports back
 * through the MapContract.MView methods, and these drive the driverInfo panel and the driver
 * overlay. Each time the camera stops, the map center is reverse-geocoded unless the presenter's
 * isLimitGeo flag skips that one pass.
 */
package com.garvoza.client.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.behavior.ActivityProxy;
import com.garvoza.client.base.behavior.PTBehavior;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.behavior.UnionPayBehavior;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.XMessage;
import com.garvoza.client.base.model.MapModel;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.DriverOverlayManager;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapStatus;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MarqueeTextView;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view, the tab listener, the click listener of the driverInfo panel, and
 * the map's ready and status-change callback. Each of these roles is wired to this instance in
 * initOnCreate, initBusiness or onMapReady.
 */
public class MapActivity extends MVPActivity<MapPresenter, MapModel> implements MapContract.MView,
        TabLayout.OnTabSelectedListener, MultiStateView.OnClickStateListener, EMapView.OnEMapReadyCallback, EMap
        .OnEMapStatusChangeListener {

    private static final String TAG = "MapActivity";

    // 地图配置
    private static final float DEFAULT_ZOOM_LEVEL = 13.f;

    /**
     * Each *Name field holds a fully qualified class name that is used both to create the fragment
     * and as its FragmentManager tag, because fragments are added under getClass().getName().
     * djName, zcName, hyName and ptName switch between the map and no-map variants in
     * initFragment.
     */
    private String djName;
    private static final String DJ_FRAGMENT_NAME = "com.garvoza.client.daijia.fragment.MapDJ";
    private static final String DJ_NO_MAP_FRAGMENT_NAME = "com.garvoza.client.daijia.fragment.MapWithOutDJ";

    private String zcName;
    private static final String ZC_FRAGMENT_NAME = "com.garvoza.client.zhuanche.fragment.MapZC";
    private static final String ZC_NO_MAP_FRAGMENT_NAME = "com.garvoza.client.zhuanche.fragment.MapWithoutZC";

    private String zxName;
    private static final String ZX_FRAGMENT_NAME = "com.garvoza.client.zhuanxian.fragment.MapZX";

    private String rentName;
    private static final String RENT_CAR_FRAGMENT_NAME = "com.garvoza.client.rentcar.fragmnet.MapRentCar";

    private String hyName;
    private static final String HY_FRAGMENT_NAME = "com.garvoza.client.freight.fragment.MapHY";
    private static final String HY_NO_MAP_FRAGMENT_NAME = "com.garvoza.client.freight.fragment.MapWithoutHY";

    private String ptName;
    private static final String PT_FRAGMENT_NAME = "com.garvoza.client.paotui.fragment.MapPT";
    private static final String PT_NO_MAP_FRAGMENT_NAME = "com.garvoza.client.paotui.fragment.MapWithoutPT";

    private String gasName;
    private static final String GAS_FRAGMENT_NAME = "com.garvoza.client.gasstation.fragment.GasFragment";

    /**
     * Set true on each tab selection and cleared after the next showNearDrivers call whose type
     * matches the current tab.
     */
    private boolean canZoom = true;

    /**
     * The custom title fragment has one class whatever the map mode, and its class name also
     * serves as its tag.
     */
    private static final String TITLE_FRAGMENT_NAME = "com.garvoza.client.base.fragment.MapTitle";

    @BindView(R2.id.map_view)
    EMapView mMapView;

    @BindView(R2.id.top_tab)
    TabLayout topTab;

    @BindView(R2.id.center_pointer)
    ImageView centerPointer;

    /**
     * The multi-state driver panel: loading, content, empty, error, and a special state used only
     * for service_paotui, all switched through setWindowStatus.
     */
    @BindView(R2.id.driver_info)
    MultiStateView driverInfo;

    @BindView(R2.id.info_number)
    TextView driverNumber;

    @BindView(R2.id.service_here)
    TextView serviceTip;

    @BindView(R2.id.message)
    MarqueeTextView marqueeTextView;

    @BindView(R2.id.activity_main)
    View rootView;

    /**
     * The fragment now shown in fl_content. switchFragment hides it before showing the next one,
     * and currentType, onKeyDown, showStartAddress, onClickState and onActivityResult act on it by
     * its type.
     */
    private BaseFragment mFragment;
    /**
     * One cached fragment per service, created lazily by getFragment on first use or recovered by
     * tag after a restore, so returning to a tab reuses the same instance.
     */
    private BaseFragment mapDJ;
    private BaseFragment mapZC;
    private BaseFragment mapHY;
    private BaseFragment mapPT;
    private BaseFragment mapZX;
    private BaseFragment mapRentCar;
    private BaseFragment mapGas;

    private BaseFragment mapTitle;

    /**
     * Read once in initOnCreate. When false, the map ready callback is never requested, so eMap
     * and overlayManager stay null and location fixes go straight to reverse geocoding.
     */
    private boolean haveMap;
    /**
     * True during the two-second window after a first back press; the Timer clears it on its own
     * thread.
     */
    private boolean isExit;
    /**
     * Both are null until onMapReady receives a non-null map, and every use checks for that first.
     */
    private DriverOverlayManager overlayManager;
    private EMap eMap;

    @OnClick(R2.id.message)
    void toMessage() {
        // Only a logged-in user opens the notice screen, and the marquee is hidden once it has
        // been opened; for a guest the tap does nothing.
        if (EMUtil.isLogin()) {
            ARouter.getInstance().build("/personal/NoticeActivity").navigation();
            marqueeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread once initOnCreate registers this activity. A null message or
     * one with empty text is ignored, so the marquee keeps its previous text and visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(XMessage xMessage) {
        if (xMessage != null && !TextUtils.isEmpty(xMessage.message)) {
            marqueeTextView.setText(xMessage.message);
            marqueeTextView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.btn_user)
    void toPerson() {
        // Guests go to LoginActivity directly, while logged-in users are routed to the personal
        // center.
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(MapActivity.this, LoginActivity.class));
        } else {
            ARouter.getInstance().build("/personal/PersonalCenterActivity").navigation();
        }
    }

    @OnClick(R2.id.imv_event)
    void toEventCenter() {
        ARouter.getInstance().build("/personal/EventActivity").navigation();
    }

    /**
     * Maps the stored choice to a locale: 1, a missing key or any unknown value follows the device
     * default, 2 selects simplified Chinese and 3 selects Taiwan. The config is written back to
     * these Resources, so lookups made after this call use it.
     */
    private void loadLanguage() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        switch (App.getMyPreferences().getInt("user_choice_language", 1)) {
            case 1:
            default:
                config.locale = Locale.getDefault();
                break;
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
        }
        resources.updateConfiguration(config, dm);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // haveMap must be set before initFragment, which picks class names by it, and before
        // initBusiness, which uses those names as tags.
        haveMap = App.getInstance().getMapMode();
        initFragment();
        loadLanguage();
        // An optional target_url extra is parsed as a route and opened on top of this screen
        // before the tabs are built.
        String url = this.getIntent().getStringExtra("target_url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ARouter.getInstance().build(uri).navigation();
        }
        // Registration here is undone first thing in onDestroy.
        RxBus.getDefault().register(this);
        driverInfo.setOnClickStateListener(this);
        initBusiness(savedInstanceState);
        if (haveMap) {
            // Only in map mode is the ready callback requested, and that callback is what later
            // sets eMap.
            mMapView.getOnEMapReadyCallback(this);
        }
    }

    /**
     * Example: with haveMap false, a service_daijia tab loads MapWithOutDJ instead of MapDJ. The
     * zhuanxian, rent car and gas fragments have a single variant and load the same class in both
     * modes.
     */
    private void initFragment() {
        if (haveMap) {
            djName = DJ_FRAGMENT_NAME;
            hyName = HY_FRAGMENT_NAME;
            zcName = ZC_FRAGMENT_NAME;
            ptName = PT_FRAGMENT_NAME;
        } else {
            djName = DJ_NO_MAP_FRAGMENT_NAME;
            hyName = HY_NO_MAP_FRAGMENT_NAME;
            zcName = ZC_NO_MAP_FRAGMENT_NAME;
            ptName = PT_NO_MAP_FRAGMENT_NAME;
        }
        zxName = ZX_FRAGMENT_NAME;
        rentName = RENT_CAR_FRAGMENT_NAME;
        gasName = GAS_FRAGMENT_NAME;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the current fragment is told, and only if it implements ActivityProxy; hidden
        // fragments get nothing.
        if (mFragment instanceof ActivityProxy) {
            ((ActivityProxy) mFragment).onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the map view. On resume, a logged-in user's stored
        // phone number, or null if none was saved, is passed to the inherited receiver's
        // showNewCoupon.
        mMapView.onResume();
        if (EMUtil.isLogin()) {
            final String phone = App.getMyPreferences().getString("phone", null);
            receiver.showNewCoupon(phone);
        }
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, the reverse of onResume, which resumes the map
        // after super.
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
        // Unregistering comes before the map is destroyed, so no XMessage reaches the marquee
        // while the views are torn down.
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
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the current fragment. If the fragment consumes it, nothing else
        // happens; otherwise the double-press exit runs. Back is always reported as handled, so
        // the default back handling never closes this activity, while any other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mFragment != null && mFragment.onKeyBack()) {
                    return true;
                }
                exitBy2Click();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the inherited mPresenter; the method is public, so code holding this activity can
     * reach the presenter.
     */
    public MapPresenter getActivityPresenter() {
        return mPresenter;
    }

    /**
     * A first press sets isExit and shows a toast, and a second press within 2000 ms finishes the
     * activity and ends the process with System.exit(0). Example: presses at 0 ms and 1500 ms
     * exit; presses at 0 ms and 2500 ms only show the toast twice, because the timer cleared
     * isExit at 2000 ms.
     */
    private void exitBy2Click() {
        if (isExit) {
            finish();
            System.exit(0);
        } else {
            isExit = true;
            MToast.showToast(this, R.string.exit);
            // 利用Timer计时
            final Timer timer = new Timer();
            // A new Timer is made for each first press, and its task cancels that timer after
            // clearing the flag so the timer's thread ends.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000);
        }
    }

    /**
     * Needs a current fragment to hide. If either fragment or mFragment is null, it only logs and
     * keeps the current fragment; this happens when getFragment failed or no first fragment was
     * set. An already added fragment is shown, otherwise it is added to fl_content under its class
     * name, which is the tag initBusiness looks up after a restore.
     */
    private void switchFragment(BaseFragment fragment) {
        if (fragment == null || mFragment == null) {
            LogUtil.e(TAG, "fragment is null,can't switch fragment!");
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment.isAdded()) {
            ft.hide(mFragment).show(fragment);
        } else {
            ft.hide(mFragment).add(R.id.fl_content, fragment, fragment.getClass()
                    .getName());
        }
        ft.commit();
        // mFragment is updated right after commit, without waiting for the queued transaction to
        // run, so currentType already reports the new tab when presenter results arrive.
        mFragment = fragment;
    }

    /**
     * Builds one tab per service in list order and uses the service tag as the tab tag that
     * onTabSelected switches on. A null or empty list leaves no tabs, no fragment and no tab
     * listener. With exactly one service the bar is hidden but still holds its tab.
     */
    private void initBusiness(Bundle savedInstanceState) {
        final List<EmService> services = EMUtil.getServices(this);
        if (services == null || services.isEmpty()) {
            LogUtil.e(TAG, "sorry, no any business");
            return;
        }
        if (services.size() == 1) {// Only one service
            topTab.setVisibility(View.GONE);
        }
        for (EmService service : services) {
            final TabLayout.Tab tab = topTab.newTab().setText(service.serviceName);
            tab.setTag(service.serviceTag);
            topTab.addTab(tab);
        }

        // Restore the fragments kept by the system and hide them all
        if (savedInstanceState != null) {
            // After a restore the FragmentManager has already put back the old fragments. They are
            // found by their class-name tags and hidden, so only the one chosen below is shown
            // again. Tags depend on haveMap, so a fragment saved under the other map mode is not
            // found.
            final FragmentManager fm = getSupportFragmentManager();
            mapDJ = (BaseFragment) fm.findFragmentByTag(djName);
            mapZC = (BaseFragment) fm.findFragmentByTag(zcName);
            mapPT = (BaseFragment) fm.findFragmentByTag(ptName);
            mapHY = (BaseFragment) fm.findFragmentByTag(hyName);
            mapZX = (BaseFragment) fm.findFragmentByTag(zxName);
            mapRentCar = (BaseFragment) fm.findFragmentByTag(rentName);
            mapGas = (BaseFragment) fm.findFragmentByTag(gasName);
            mapTitle = (BaseFragment) fm.findFragmentByTag(TITLE_FRAGMENT_NAME);

            final FragmentTransaction ft = fm.beginTransaction();
            final BaseFragment[] ary = {mapDJ, mapZC, mapPT, mapHY, mapZX, mapRentCar,
                    mapGas, mapTitle};
            for (BaseFragment fragment : ary) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
            ft.commit();
        }
        // First tab
        switch (services.get(0).serviceTag) {
            // daijia
            case "service_daijia":
                // The first service decides the starting fragment, reusing a restored one or
                // creating one by reflection. An unmatched tag leaves mFragment null, so
                // showFirstFragment only logs, and every later switchFragment call refuses to
                // switch.
                if (mapDJ == null) {
                    mapDJ = getFragment(djName);
                }
                mFragment = mapDJ;
                break;
            // zhuanche
            case "service_zhuanche":
                if (mapZC == null) {
                    mapZC = getFragment(zcName);
                }
                mFragment = mapZC;
                break;
            // zuche
            case "service_zuche":
                if (mapRentCar == null) {
                    mapRentCar = getFragment(rentName);
                }
                mFragment = mapRentCar;
                break;
            // paotui
            case "service_paotui":
                if (mapPT == null) {
                    mapPT = getFragment(ptName);
                }
                mFragment = mapPT;
                break;
            // huoyun
            case "service_huoyun":
                if (mapHY == null) {
                    mapHY = getFragment(hyName);
                }
                mFragment = mapHY;
                break;
            // zhuanxian
            case "service_zhuanxian":
                if (mapZX == null) {
                    mapZX = getFragment(zxName);
                }
                mFragment = mapZX;
                break;
            case "service_custom_title":
                if (mapTitle == null) {
                    mapTitle = getFragment(TITLE_FRAGMENT_NAME);
                }
                mFragment = mapTitle;
                break;
            case "service_gas_station":
                if (mapGas == null) {
                    mapGas = getFragment(gasName);
                }
                mFragment = mapGas;
                break;
            default:
                break;
        }
        showFirstFragment(mFragment);
        // The listener is attached only after the tabs are added, so the selection that happens
        // while they are added does not reach onTabSelected; the first fragment is shown by
        // showFirstFragment instead.
        topTab.clearOnTabSelectedListeners();
        topTab.addOnTabSelectedListener(this);
    }

    /**
     * Unlike switchFragment, this works with no current fragment: a fragment already in the
     * manager, as after a restore, is shown, otherwise it is added under its class-name tag. The
     * panel is put into the loading state even when no fragment could be made.
     */
    private void showFirstFragment(BaseFragment fragment) {
        if (fragment != null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            if (fragment.isAdded()) {
                ft.hide(mFragment).show(fragment);
            } else {
                ft.add(R.id.fl_content, fragment, fragment.getClass().getName());
            }
            ft.commit();
            mFragment = fragment;
        } else {
            LogUtil.e(TAG, "sorry,first fragment is null");
        }
        setWindowStatus(MultiStateView.STATE_LOADING);
    }

    /**
     * Reverse of the tag switch: it compares the current fragment's class name with the name
     * fields to get the service tag. Example: in no-map mode a MapWithoutZC fragment matches
     * zcName and gives service_zhuanche. The gas fragment has no branch and gives null, as does a
     * null mFragment.
     */
    private String currentType() {
        if (mFragment == null) {
            return null;
        }
        final String name = mFragment.getClass().getName();
        if (TextUtils.equals(name, djName)) {
            return "service_daijia";
        } else if (TextUtils.equals(name, hyName)) {
            return "service_huoyun";
        } else if (TextUtils.equals(name, ptName)) {
            return "service_paotui";
        } else if (TextUtils.equals(name, TITLE_FRAGMENT_NAME)) {
            return "service_custom_title";
        } else if (TextUtils.equals(name, zcName)) {
            return "service_zhuanche";
        } else if (TextUtils.equals(name, zxName)) {
            return "service_zhuanxian";
        } else if (TextUtils.equals(name, rentName)) {
            return "service_zuche";
        } else {
            return null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setNumber(int num, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String name;
        String tip;
        switch (type) {
            case "service_daijia":
                name = getString(R.string.wei_si_fu);
                tip = getString(R.string.shang_che);
                break;
            case "service_zhuanche":
                name = getString(R.string.liang_che);
                tip = getString(R.string.shang_che);
                break;
            case "service_huoyun":
                name = getString(R.string.liang_che);
                tip = getString(R.string.shang_huo);
                break;
            case "service_paotui":
            case "service_zhuanxian":
            case "service_zuche":
            default:
                return;
        }
        driverNumber.setText(num + "\n" + name);
        serviceTip.setText(tip);
    }

    @Override
    public void showStartAddress(Site startSite) {
        // A missing site, or one whose latitude or longitude is exactly 0, is treated as a failed
        // fix and shows the error state. Otherwise the site is passed on only if the current
        // fragment is a SiteFragment.
        if (startSite == null || startSite.latitude == 0 || startSite.longitude == 0) {
            setWindowStatus(MultiStateView.STATE_ERROR);
            return;
        }
        if (mFragment != null && mFragment instanceof SiteFragment) {
            ((SiteFragment) mFragment).showStartAddress(startSite);
        }
    }

    @Override
    public void showNearDrivers(List<Driver> drivers, String type) {
        // Results are dropped unless their type equals the current tab's service tag, so an answer
        // that arrives after the user has left that tab cannot overwrite the panel or the markers.
        // Example: service_huoyun with 4 drivers while that tab is open gives STATE_CONTENT and
        // the number 4.
        final String currType = currentType();
        if (!TextUtils.equals(currType, type)) {
            return;
        }
        final Site startSite = mPresenter.getStartSite();
        // A null list means failure and shows the error state. An empty list shows the empty
        // state, whose click calls the hot line. service_paotui always uses the special state with
        // the start site and a count.
        if (drivers == null) {
            setWindowStatus(MultiStateView.STATE_ERROR);
        } else if (!"service_paotui".equals(type)) {
            if (drivers.isEmpty()) {
                setWindowStatus(MultiStateView.STATE_EMPTY);
            } else {
                setWindowStatus(MultiStateView.STATE_CONTENT);
                setNumber(drivers.size(), currentType());
            }
        } else {
            setWindowStatus(MultiStateView.STATE_SPECIAL);
            setPTWindow(startSite, drivers);
        }
        // Without a map (no-map mode, or before onMapReady) only the panel changes. Old markers
        // are removed before new ones are added, so a null or empty result also clears the map.
        if (overlayManager == null) {
            return;
        }
        overlayManager.removeFromMap();
        overlayManager.setType(type);
        if (drivers != null && !drivers.isEmpty()) {
            overlayManager.setDrivers(drivers);
            overlayManager.addToMap();
        }
        if (canZoom) {
            canZoom = false;
        }
    }

    /**
     * Fills the special state's view with the start site's name and the driver count, counting a
     * null list as 0. Nothing changes if no start site is known or that state has no view.
     */
    private void setPTWindow(Site start, List<Driver> drivers) {
        final View v = driverInfo.getView(MultiStateView.STATE_SPECIAL);
        if (start == null || v == null) {
            return;
        }
        final TextView mStart = (TextView) v.findViewById(R.id.pt_start);
        final TextView mNo = (TextView) v.findViewById(R.id.driver_no);
        mStart.setText(start.name);
        mNo.setText(String.valueOf(drivers == null ? 0 : drivers.size()));
    }

    @Override
    public void updateMyLocation(double latitude, double longitude, float direction) {
        // Until the map is drawn the fix is reverse-geocoded as without a map.
        if (haveMap && eMap != null) {
            // With a ready map only the camera moves and the presenter is not called from here.
            eMap.animateLatLng(latitude, longitude);
        } else {
            mPresenter.startReverseGeoCode(latitude, longitude);
        }
    }

    @Override
    public void updateMapStatus(double latitude, double longitude) {
        // Ignored until the map is ready, and for coordinates with either axis exactly 0.
        if (eMap == null || latitude == 0 || longitude == 0) {
            return;
        }
        eMap.animateLatLng(latitude, longitude);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void setWindowStatus(int status) {
        driverInfo.setStatus(status);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab tag is the service tag set in initBusiness, and a tab without one is ignored.
        final String tag = (String) tab.getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // The panel is made visible and old markers are cleared before the switch, so each service
        // starts from an empty map and its own loading state.
        driverInfo.setVisibility(View.VISIBLE);
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
        canZoom = true;
        switch (tag) {
            case "service_daijia":
                if (mapDJ == null) {
                    mapDJ = getFragment(djName);
                }
                switchFragment(mapDJ);
                break;
            case "service_zhuanche":
                if (mapZC == null) {
                    mapZC = getFragment(zcName);
                }
                switchFragment(mapZC);
                break;
            // service_zuche and service_zhuanxian hide the panel again, and INVISIBLE keeps its
            // space. service_zuche also resets the zoom to DEFAULT_ZOOM_LEVEL if the map exists.
            case "service_zuche":
                if (mapRentCar == null) {
                    mapRentCar = getFragment(rentName);
                }
                switchFragment(mapRentCar);
                driverInfo.setVisibility(View.INVISIBLE);
                if (eMap != null) {
                    eMap.setZoomTo(DEFAULT_ZOOM_LEVEL);
                }
                break;
            case "service_paotui":
                if (mapPT == null) {
                    mapPT = getFragment(ptName);
                }
                switchFragment(mapPT);
                break;
            case "service_huoyun":
                if (mapHY == null) {
                    mapHY = getFragment(hyName);
                }
                switchFragment(mapHY);
                break;
            case "service_zhuanxian":
                if (mapZX == null) {
                    mapZX = getFragment(zxName);
                }
                switchFragment(mapZX);
                driverInfo.setVisibility(View.INVISIBLE);
                break;
            case "service_custom_title":
                if (mapTitle == null) {
                    mapTitle = getFragment(TITLE_FRAGMENT_NAME);
                }
                switchFragment(mapTitle);
                break;
            case "service_gas_station":
                if (mapGas == null) {
                    mapGas = getFragment(gasName);
                }
                switchFragment(mapGas);
                break;
            default:
                break;
        }
        // Only a panel that is still visible goes to the loading state, so the two services that
        // hide it leave its state unchanged.
        if (driverInfo.getVisibility() == View.VISIBLE) {
            setWindowStatus(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClickState(int state, View introView) {
        // The empty state offers a call to the hot line. CALL_PHONE is requested with request code
        // 1, and once it is granted the number stored under "hot line phone" is dialled; denial
        // and rationale messages are shown against rootView.
        if (state == MultiStateView.STATE_EMPTY) {// Call the hot line
            final String hotLine = App.getMyPreferences().getString("hot line phone", null);
            requestPermission(new PermissionUtil.PermissionCallBack() {
                @Override
                public void onGranted(int requestCode) {
                    SysUtil.callPhone(MapActivity.this, hotLine);
                }

                @Override
                public void onDenied(int requestCode) {
                    EMUtil.handleDenied(MapActivity.this, rootView, R.string.tips2);
                }

                @Override
                public void showRationale(String[] permissions, int requestCode) {
                    EMUtil.handleRationale(MapActivity.this, rootView, R.string.tips, permissions, requestCode);
                }
            }, 1, Manifest.permission.CALL_PHONE);
        } else if (state == MultiStateView.STATE_SPECIAL) {// Change site
            // The special state, used only for service_paotui, lets the user choose another start
            // site when the current fragment is a PTBehavior.
            if (mFragment != null && mFragment instanceof PTBehavior) {
                ((PTBehavior) mFragment).choiceStartSite();
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(EMapStatus eMapStatus) {
    }

    @Override
    public void onMapStatusChange(EMapStatus eMapStatus) {
    }

    /**
     * The view options are set before the null check, so they apply even if no EMap arrives. With
     * a map, the overlay manager is built on it, this activity listens for camera moves, and the
     * camera centers on the last fix stored in preferences.
     */
    @Override
    public void onMapReady(EMap map) {
        // Config map options
        mMapView.setMyLocationEnabled(true)//我的位置
                .setZoomControlsEnabled(false)//缩放按钮
                .setMyLocationButtonEnabled(false)//我的位置按钮
                .setBuildingsEnabled(true)//立体建筑
                .setCompassEnabled(false)//指南针
                .setTiltGesturesEnabled(true)//倾斜手势
                .setRotateGesturesEnabled(false);//旋转手势

        if (map == null) {
            LogUtil.e(TAG, "EMap is null !");
            return;
        }

        this.eMap = map;
        overlayManager = new DriverOverlayManager(eMap);
        eMap.setOnMapStatusChangeListener(this);

        // 定位、设置显示中心点（重要！）
        SharedPreferences pref = App.getMyPreferences();
        // lat, lng and direction are stored as floats and read as 0 when never saved, so
        // coordinates come back widened from float precision.
        double latitude = pref.getFloat("lat", 0f);
        double longitude = pref.getFloat("lng", 0f);
        float dirFloat = pref.getFloat("direction", 0f);
        ELocationData locationData = new ELocationData.Builder().direction(dirFloat)
                .latitude(latitude)
                .longitude(longitude)
                .build();
        eMap.setMyLocationData(locationData);
        eMap.animateLatLng(latitude, longitude);

        // 逆地理编码
        if (TextUtils.equals("this_is_google_mapview", "this_is_baidu_mapview")) {
            mPresenter.startReverseGeoCode(latitude, longitude);
        }
    }

    @Override
    public void onMapStatusChangeFinish(EMapStatus eMapStatus) {
        // Runs each time the camera stops: the center pointer is animated first, then the new
        // center is reverse-geocoded.
        EMUtil.lcAnimation(centerPointer);

        // 如果当前地图模式为不调用逆地址编码则返回
        if (mPresenter.isLimitGeo) {
            mPresenter.isLimitGeo = false;
            return;
        }
        // When offline, a toast and the error state take the place of the request.
        if (SysUtil.isNetworkConnected(this)) {
            final double latitude = eMapStatus.target.latitude;
            final double longitude = eMapStatus.target.longitude;
            mPresenter.startReverseGeoCode(latitude, longitude);// Reverse geo code
        } else {
            MToast.showToast(this, R.string.net_error);
            setWindowStatus(MultiStateView.STATE_ERROR);
        }
    }

    /**
     * Creates a fragment by class name through its public no-arg constructor. An empty name, a
     * class missing from the build, or a failed construction prints the stack trace and returns
     * null, and the switch methods then log and skip it.
     */
    private BaseFragment getFragment(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return (BaseFragment) Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues; canceled and any other result codes return, whatever the
        // request code.
        switch (resultCode) {
            case RESULT_OK:
                break;
            case RESULT_CANCELED:
            default:
                return;
        }
        // A result with extras passes its pay_result string to the current fragment when that
        // fragment handles union pay results.
        if (mFragment != null && mFragment instanceof UnionPayBehavior && data != null && data.getExtras() != null) {
            // Get pay result
            final String state = data.getExtras().getString("pay_result");
            ((UnionPayBehavior) mFragment).handleUnionPayResult(state);
        }

    }
}
