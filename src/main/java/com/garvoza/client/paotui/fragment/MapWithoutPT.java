/*
 * Shows the errand type grid without a map or bottom sheet, for hosts with no map view.
 * initPresenter wires a MapPTPresenter and model to this view. initOnCreateView shows loading and
 * requests the types. A non-empty result fills a three-column grid and runs onSwitch, which stores
 * a valid start site from the host or asks it to locate the user, then loads events. There is no
 * driver query, refresh receiver or site picker. A tapped type opens the same verify screen as the
 * map version.
 */
package com.garvoza.client.paotui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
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

/**
 * 无地图的跑腿界面
 */
public class MapWithoutPT extends BaseFragment implements MultiStateView.OnClickStateListener, MapPTContract.MPTView, PtTypeAdapter.OnClickPTListener, SiteFragment {

    private final String TAG = MapWithoutPT.class.getSimpleName();

    @BindView(R.id.pt_state)
    MultiStateView ptState;
    @BindView(R.id.pt_type_recycler)
    RecyclerView ptTypeRecycler;


    /**
     * Set only when the host is a MapActivity; onSwitch skips site lookup and window updates
     * without it.
     */
    private MapPresenter activityPresenter;
    private MapPTPresenter presenter;
    /**
     * Null until a non-empty load; onClickPT does nothing until then.
     */
    private List<PTType> mTypes; // 跑腿类型
    private Site startSite; // 出发点

    @Override
    protected void initOnCreateView(ViewGroup container, View contentView, Bundle savedInstanceState) {
        // The host presenter must be taken before the type query, because a fast showTypes calls
        // onSwitch, which reads it.
        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }
        ptState.setOnClickStateListener(this);
        ptState.setStatus(MultiStateView.STATE_LOADING);

        presenter.queryErrandType();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_fragment_no_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new MapPTPresenter();
        presenter.setMV(new MapPTModel(), this);
        return presenter;
    }

    @Override
    public void onClickState(int newState, View view) {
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
        ptState.setStatus(MultiStateView.STATE_LOADING);
        presenter.queryErrandType();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void showTypes(List<PTType> types) {
        // Null means error, which can be tapped to retry, and empty shows the empty state. Only
        // content fills the grid and resolves the start site.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-reads the start site and events.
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
            // A zero latitude or longitude is treated as no site, so the host is asked to locate
            // the user.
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

    private void setType(List<PTType> types) {
        // Empty input keeps the old list and grid. Otherwise a new adapter replaces the grid on
        // every call.
        if (types == null || types.isEmpty()) {
            LogUtil.e(TAG, "types is empty");
            return;
        }
        mTypes = types;
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        ptTypeRecycler.setLayoutManager(layoutManager);
        PtTypeAdapter ptTypeAdapter = new PtTypeAdapter(this);
        ptTypeAdapter.setOnClickPTListener(this);
        ptTypeRecycler.setAdapter(ptTypeAdapter);
        ptTypeAdapter.setTypes(types);
    }

    @Override
    public void showEvents(List<Event> events) {
        new Ader(this, "paotui", events)
                .show();
    }

    /**
     * This view has no map, so the driver list is ignored.
     */
    @Override
    public void showDriver(List<Driver> list) {
        //do nothing
    }

    @Override
    public void showStartAddress(Site site) {
        // Only stores a valid site; unlike the map version, no driver query follows.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            LogUtil.e(TAG, "pt location is error");
            return;
        }
        startSite = site;
    }

    @Override
    public void onClickPT(int index) {
        // Sends users who are not logged in to login. Otherwise passes the index, all types as
        // JSON and the possibly null start site.
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }

        if (mTypes != null) {
            ARouter.getInstance().build("/paotui/PaotuiVerifyActivity")
                    .withInt("pao_tui_index", index)
                    .withString("pao_tui_type", GsonUtil.toJson(mTypes))
                    .withParcelable("start_site", startSite)
                    .navigation();
        }
    }
}
