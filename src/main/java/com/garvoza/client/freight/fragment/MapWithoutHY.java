/*
 * Lists freight types vertically and opens the freight order screen for a tapped type, passing the
 * host's current start site. initPresenter builds the presenter first; initOnCreateView then wires
 * the adapter and the state view and requests the types. showTypes switches the state view to
 * error, empty or content. Tapping the error state retries the request. Each successful load and
 * each return to visibility asks the host to locate and the presenter to load events.
 */
package com.garvoza.client.freight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.HyAdapter;
import com.garvoza.client.freight.contract.HYWithoutContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.model.HYWithoutModel;
import com.garvoza.client.freight.presenter.HYWithoutPresenter;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

public class MapWithoutHY extends BaseFragment implements HYWithoutContract.HYWYView, SiteFragment {

    @BindView(R2.id.rv)
    RecyclerView rv;
    @BindView(R2.id.multi_state)
    MultiStateView multiStateView;

    private HYWithoutContract.Presenter presenter;
    private HyAdapter hyAdapter;
    private MapPresenter activityPresenter;
    /**
     * Written by showStartAddress, but overwritten from the host presenter when an item is tapped.
     */
    private Site startSite;

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }

        hyAdapter = new HyAdapter();
        hyAdapter.setOnClickItemListener(new HyAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(FreightType freightType) {
                // Without a login, the tap only opens the login screen.
                if (toLogin()) return;
                if (freightType != null) {
                    // The site is read from the host at tap time, so the most recent located site
                    // is used. Unlike MapHY, no departure time is passed.
                    startSite = activityPresenter.getStartSite();
                    ARouter.getInstance().build("/freight/FreightActivity")
                            .withParcelable("hy_type", freightType)
                            .withParcelable("start_site", startSite)
                            .navigation();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        //设置adapter
        rv.setAdapter(hyAdapter);

        multiStateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int ViewStatus, View view) {
                // Only a tap on the error state retries. Taps on other states are ignored.
                if (ViewStatus == MultiStateView.STATE_ERROR) {
                    presenter.queryFreightType();
                }
            }
        });

        // Loading shows until showTypes sets error, empty or content.
        multiStateView.setStatus(MultiStateView.STATE_LOADING);
        presenter.queryFreightType();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_fragment_map_without;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new HYWithoutPresenter();
        presenter.setMV(new HYWithoutModel(), this);
        return presenter;
    }

    @Override
    public void showMsg(String errorMsg) {
        MToast.showToast(getContext(), errorMsg);
    }

    @Override
    public void showTypes(List<FreightType> list) {
        // A null list means the request failed, and the error state offers a retry. An empty list
        // shows the empty state.
        if (list == null) {
            multiStateView.setStatus(MultiStateView.STATE_ERROR);
        } else if (list.isEmpty()) {
            multiStateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            multiStateView.setStatus(MultiStateView.STATE_CONTENT);
            // The locate and event requests start before the list is filled.
            onSwitch();
            if (hyAdapter != null) {
                hyAdapter.setTypes(list);
            }
        }
    }

    @Override
    public void showStartAddress(Site site) {
        startSite = site;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible runs onSwitch.
        if (!hidden) {
            onSwitch();
        }
    }

    @Override
    public void showEvents(List<Event> list) {
        new Ader(this, "freight", list).show();
    }

    //隐藏或显示时调用
    private void onSwitch() {
        // The host locates the start; its site is read at tap time.
        if (activityPresenter != null) {
            activityPresenter.locateMe(mActivity);
        }
        presenter.queryEvent();
    }

    /**
     * Returns true after opening the login screen when no user is logged in, so the caller can
     * stop.
     */
    private boolean toLogin() {
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return true;
        } else {
            return false;
        }
    }
}
