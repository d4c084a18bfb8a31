/*
 * Shows the errand service types in a bottom sheet over the host map and sends the user on to
 * place an order. initPresenter wires a MapPTPresenter to a MapPTModel and this view, and every
 * query goes through it. initOnCreateView takes the host MapActivity's presenter, sets up the
 * sheet, requests the types and registers a refresh receiver, which onDetach unregisters.
 * showTypes fills a three-column grid and calls onSwitch, which takes a valid start site from the
 * host and queries nearby drivers, or asks the host to locate the user. A tapped type opens the
 * verify screen with its index, all types as JSON and the start site.
 */
package com.garvoza.client.paotui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.PTBehavior;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.AnimationUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.adapter.PtTypeAdapter;
import com.garvoza.client.paotui.contract.MapPTContract;
import com.garvoza.client.paotui.entry.PTType;
import com.garvoza.client.paotui.model.MapPTModel;
import com.garvoza.client.paotui.presenter.MapPTPresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 跑腿地图界面
 */
public class MapPT extends BaseFragment implements SiteFragment, MapPTContract.MPTView, MultiStateView.OnClickStateListener, PtTypeAdapter.OnClickPTListener, PTBehavior {

    private static final String TAG = "MapPT";

    @BindView(R.id.pt_state)
    MultiStateView ptState;
    @BindView(R.id.pt_content_view)
    View ptContentView;
    @BindView(R.id.pt_row_icon)
    ImageView ptTopRow;
    @BindView(R.id.pt_type_recycler)
    RecyclerView ptTypeRecycler;

    /**
     * Built from ptContentView in initView; topRow and the sheet callback move it between
     * collapsed and expanded.
     */
    private BottomSheetBehavior behavior;

    /**
     * Set only when the host is a MapActivity; every use is null-checked, so elsewhere the
     * fragment runs without map or window updates.
     */
    private MapPresenter activityPresenter;
    private MapPTPresenter presenter;
    /**
     * Null until the first non-empty load; onClickPT does nothing while it is null.
     */
    private List<PTType> mTypes; // 跑腿类型
    /**
     * Set only by showStartAddress with a valid site; it can still be null when it is passed to
     * the verify screen.
     */
    private Site startSite; // 出发点
    /**
     * Cleared after every collapsed or expanded callback, so a click skips the callback's rotation
     * only for the state change it caused.
     */
    private boolean ptRowClick; // 跑腿顶部点击, 执行的动画会影响顶部箭头方向, 特加标识区分是点击触发还是手动拖动触发

    @OnClick(R.id.pt_row_con)
    void topRow() {
        // Any state other than expanded, such as collapsed, dragging or settling, counts as
        // hidden, so a tap then expands the sheet.
        boolean isShow = behavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
        // The arrow is rotated here, so the flag stops the state callback from rotating it a
        // second time.
        ptRowClick = true;
        if (!isShow) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            AnimationUtil.rotateView(ptTopRow, 0, 180, 200);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            AnimationUtil.rotateView(ptTopRow, 180, 0, 200);
        }
    }

    /**
     * 定位到我的位置
     */
    @OnClick(R.id.imv_location)
    void location() {
        if (activityPresenter != null) {
            activityPresenter.locateMe(mActivity);
        }
    }

    /**
     * 跑腿寄件顶部
     */
    private void initView() {
        // Not hideable, so the sheet can only be collapsed or expanded and never swiped fully
        // away.
        behavior = BottomSheetBehavior.from(ptContentView);
        behavior.setHideable(false);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the two settled states rotate the arrow. After a hand drag the flag is
                // false and the arrow turns here. After a tap the flag is true, so the rotation
                // topRow already ran is not repeated.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        if (!ptRowClick) {
                            AnimationUtil.rotateView(ptTopRow, 180, 0, 200);
                        }
                        ptRowClick = false;
                        break;
                    }

                    case BottomSheetBehavior.STATE_EXPANDED: {
                        if (!ptRowClick) {
                            AnimationUtil.rotateView(ptTopRow, 0, 180, 200);
                        }
                        ptRowClick = false;
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void setType(List<PTType> types) {
        // An empty or null list leaves the earlier mTypes and grid as they were.
        if (types == null || types.isEmpty()) {
            LogUtil.e(TAG, "types is empty");
            return;
        }
        mTypes = types;
        // Each call builds a new three-column layout and adapter, so a refresh replaces the whole
        // grid and does not append to it.
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        ptTypeRecycler.setLayoutManager(layoutManager);
        PtTypeAdapter ptTypeAdapter = new PtTypeAdapter(this);
        ptTypeAdapter.setOnClickPTListener(this);
        ptTypeRecycler.setAdapter(ptTypeAdapter);
        ptTypeAdapter.setTypes(types);
    }

    @Override
    public void showDriver(List<Driver> list) {
        if (activityPresenter != null) {
            // Passes the drivers to the host map under the "service_paotui" tag.
            activityPresenter.showDrivers(list, "service_paotui");
        }
    }

    @Override
    public void showStartAddress(Site site) {
        // A zero latitude or longitude counts as no location. A site of (0, 114.0) is dropped and
        // no driver query runs.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            LogUtil.e(TAG, "pt location is error");
            return;
        }
        startSite = site;
        // The drivers come back through showDriver.
        presenter.queryNearDrivers(site.latitude, site.longitude);
    }

    /**
     * The host presenter is taken before the bottom sheet and type query start, so the later
     * window update can reach it.
     */
    @Override
    protected void initOnCreateView(ViewGroup container, View contentView, Bundle savedInstanceState) {
        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }
        ptState.setOnClickStateListener(this);
        ptState.setStatus(MultiStateView.STATE_LOADING);
        initView();

        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
        }

        // The result comes back through showTypes, where a non-empty list also starts onSwitch.
        presenter.queryErrandType();

        // The receiver is registered on the activity and stays there until onDetach unregisters
        // it.
        if (mActivity != null) {
            ptReceiver = new PTReceiver();
            IntentFilter filter = new IntentFilter(REFRESH_PT_TYPE);
            mActivity.registerReceiver(ptReceiver, filter);
        }
    }

    @Override
    public void showTypes(List<PTType> types) {
        // Null goes to the error state, which onClickState turns into a retry. An empty list shows
        // the empty state. Only real content fills the grid and resolves the start site.
        if (types == null) {
            ptState.setStatus(MultiStateView.STATE_ERROR);
        } else if (types.isEmpty()) {
            ptState.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            ptState.setStatus(MultiStateView.STATE_CONTENT);
            setType(types);
            onSwitch();
        }
    }

    @Override
    public void showEvents(List<Event> events) {
        // Passes the events to Ader under the "paotui" key and shows it.
        new Ader(this, "paotui", events)
                .show();
    }

    @Override
    public void onClickState(int newState, View view) {
        // Only a tap on the error state acts, by requesting the types again.
        switch (newState) {
            case MultiStateView.STATE_ERROR: {
                refreshType();
                break;
            }
        }
    }

    /**
     * 刷新类型
     */
    private void refreshType() {
        // Also runs on the REFRESH_PT_TYPE broadcast. The view shows loading until the new result
        // reaches showTypes.
        ptState.setStatus(MultiStateView.STATE_LOADING);
        presenter.queryErrandType();
    }

    @Override
    public void onClickPT(int index) {
        // A user who is not logged in goes to the login screen, and no order screen opens.
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }

        if (mTypes != null) {
            // The index is a position in mTypes. The whole list is sent as JSON so the next screen
            // can look the type up by that index.
            ARouter.getInstance().build("/paotui/PaotuiVerifyActivity")
                    .withInt("pao_tui_index", index)
                    .withString("pao_tui_type", GsonUtil.toJson(mTypes))
                    .withParcelable("start_site", startSite)
                    .navigation();
        }
    }

    @Override
    public void choiceStartSite() {
        // The chosen site comes back in onActivityResult under RQ_START_SITE.
        startActivityForResult(new Intent(mActivity, ChoiceSiteActivity.class), RQ_START_SITE);
    }

    private static final int RQ_START_SITE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing intent is logged and ignored, and the map stays where it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }

        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }

        switch (requestCode) {
            case RQ_START_SITE: {
                Site site = data.getParcelableExtra("this is site flag");
                if (activityPresenter != null) {
                    // The picked site moves the host map; startSite itself is not set here.
                    activityPresenter.updateMapStatus(site.latitude, site.longitude);
                }
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible again re-resolves the start site and events; hiding does nothing.
        if (!hidden) {
            onSwitch();
        }
    }

    /**
     * 界面与用户交互
     */
    private void onSwitch() {
        if (activityPresenter != null) {
            //设置当前窗口为.地图跑腿状态
            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
            Site site = activityPresenter.getStartSite();
            // The same zero-coordinate rule as showStartAddress decides whether the host site is
            // usable or the user must be located.
            if (site != null && site.latitude != 0 && site.longitude != 0) {
                showStartAddress(site);
            } else {
                // 定位我的位置
                activityPresenter.locateMe(mActivity);
            }
        }

        // 查询最新活动
        presenter.queryEvent();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_fragment_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps a reference in presenter, which initOnCreateView and every later query use.
        presenter = new MapPTPresenter();
        presenter.setMV(new MapPTModel(), this);
        return presenter;
    }

    // 按坐标查询所属公司并保存到偏好设置
    public void getSiteCompney(double latitude, double longitude) {
        // The saved member company id is sent with the coordinates, and 0 is used when none is
        // saved.
        Long memberCompanyId = App.getMyPreferences().getLong("memberCompanyId", (long) 0);
        // The request and its delivery both run on the io scheduler before the shared transformer
        // is applied, so onNext does not run on the main thread.
        Observable<Company> siteToCompanyObservable = Api.getInstance().djService.getCompany(Config.AC_KEY, latitude, longitude, memberCompanyId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer());

        siteToCompanyObservable.subscribe(new Observer<Company>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Company data) {
                // A null company raises DataException, and nothing is saved.
                if (data == null) {
                    throw new DataException("company is null", -999);
                }
                // Saves the company id, name, both offsets and the request longitude as text;
                // apply writes them in the background.
                SharedPreferences.Editor editor = App.getPreferencesEditor();
                editor.putLong("companyId", data.companyId);
                editor.putString("companyName", data.companyName);
                editor.putLong("dstOffset", data.dstOffset);
                editor.putLong("rawOffset", data.rawOffset);
                editor.putString("site_lng",longitude+"");
                editor.apply();
            }
        });
    }

    //刷新
    public static final String REFRESH_PT_TYPE = "refresh_pt_type";
    /**
     * Null until initOnCreateView registers it, and onDetach checks for that.
     */
    private PTReceiver ptReceiver;

    /**
     * 刷新类型广播接收器
     */
    private class PTReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. TextUtils.equals below also handles a null action, so only
            // the exact refresh action reloads the types.
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            LogUtil.d(TAG, "");
            if (TextUtils.equals(action, REFRESH_PT_TYPE)) {
                refreshType();
            }
        }
    }

    @Override
    public void onDetach() {
        // Unregisters from the same activity used in initOnCreateView before super.onDetach runs.
        if (mActivity != null && ptReceiver != null) {
            mActivity.unregisterReceiver(ptReceiver);
        }
        super.onDetach();
    }
}
