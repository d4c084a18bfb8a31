/*
 * Shows freight vehicle types as tabs on the map screen, together with the start site and the
 * departure time, and opens the freight order or routes screen from them. initPresenter creates
 * the MapHYPresenter, and initOnCreateView asks it for the types. showTypes builds the tabs and
 * then calls onSwitch, which takes the start site from the host MapActivity's presenter or asks
 * the host to locate. showStartAddress stores the site and, once a type is current, requests
 * nearby drivers; showDriver passes them to the host. currentType, startSite and startTime are
 * shared by the tab listener, the dialog callback and the two navigation clicks.
 */
package com.garvoza.client.freight.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.MapHYContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.model.MapHYModel;
import com.garvoza.client.freight.presenter.MapHYPresenter;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

/**
 * 货运首页的地图界面
 */

public class MapHY extends BaseFragment implements SiteFragment, MapHYContract.MHYView {

    private static final String TAG = "MapHY";

    @BindView(R2.id.tabs)
    TabLayout mTabLayout;

    @BindView(R2.id.tv_out_set_place)
    TextView tvStart;
    @BindView(R2.id.tv_carrying_capacity)
    TextView tvCapacity;
    @BindView(R2.id.tv_len_width_height)
    TextView tvLWH;
    @BindView(R2.id.time_tv)
    TextView tvTime;

    private MapHYPresenter presenter;
    private MapPresenter activityPresenter;
    /**
     * Set only by showType. It stays null until types arrive, so until then both navigation clicks
     * do nothing.
     */
    private FreightType currentType;
    /**
     * Set only by showStartAddress, and only for a site whose latitude and longitude are both
     * nonzero. A failed lookup keeps the previous site.
     */
    private Site startSite;
    /**
     * Departure time in milliseconds from the time dialog. It stays zero until a time is picked.
     */
    private long startTime;

    /**
     * Opens the login screen and returns true when no user is logged in, so click handlers can
     * return early. Returns false when a user is logged in.
     */
    private boolean toLogin() {
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R2.id.ensure)
    void toFreight() {
        if (toLogin()) return;
        // Navigation needs both a current type and a valid start site. A tap before the types load
        // or before a site is known is ignored.
        if (currentType != null && startSite != null) {
            ARouter.getInstance().build("/freight/FreightActivity")
                    .withParcelable("hy_type", currentType)
                    .withParcelable("start_site", startSite)
                    .withLong("start_time", startTime)
                    .navigation();
        }
    }

    @OnClick(R2.id.tv_normal_routes)
    void toLine() {
        if (toLogin()) return;
        // The routes screen receives only the type and the time, but a start site is still
        // required before it opens.
        if (currentType != null && startSite != null) {
            ARouter.getInstance().build("/freight/LinesActivity")
                    .withParcelable("hy_type", currentType)
                    .withLong("start_time", startTime)
                    .navigation();
        }
    }

    @OnClick(R2.id.rl_time)
    void choiceTime() {
        TimeDialog dialog = new TimeDialog(mActivity);
        dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long millions) {
                startTime = millions;
                // A positive time is formatted as month, day and hour:minute. Zero or below shows
                // the fixed departure-now label.
                String txt = millions > 0
                        ? CommonUtil.dateFormat(millions, "MM月dd HH:mm")
                        : "现在出发";
                tvTime.setText(txt);
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.imv_location)
    void location() {
        if (activityPresenter != null) {
            activityPresenter.locateMe(mActivity);
        }
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        // The host presenter is taken only from a MapActivity. In any other host it stays null,
        // and every call on it in this class is skipped.
        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }
        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
        }
        // The types arrive later through showTypes, which carries on with tab setup and the site
        // lookup.
        presenter.queryFreightType();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_fragment_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new MapHYPresenter();
        presenter.setMV(new MapHYModel(), this);
        return presenter;
    }

    @Override
    public void showStartAddress(Site site) {
        // A null site, or one with a zero coordinate, counts as a failed lookup. Only the label
        // changes, and no driver query is made.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
        } else {
            startSite = site;
            // The label falls back from name to address to a generic current-site text.
            if (!TextUtils.isEmpty(site.name)) {
                tvStart.setText(site.name);
            } else if (!TextUtils.isEmpty(site.address)) {
                tvStart.setText(site.address);
            } else {
                tvStart.setText(R.string.current_site);
            }

            // Drivers can only be queried once a type is chosen, because the query is filtered by
            // its id.
            if (currentType != null) {
                presenter.queryNearDrivers(site.latitude, site.longitude, currentType.id);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh. Hiding does nothing more.
        if (!hidden) {
            onSwitch();
        }
    }

    //隐藏或显示时调用
    private void onSwitch() {
        // Shows loading on the host, then reuses the host's known start site. If the host has
        // none, it asks the host to locate instead.
        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
            Site site = activityPresenter.getStartSite();
            if (site != null) {
                showStartAddress(site);
            } else {
                activityPresenter.locateMe(mActivity);
            }
        }
        // Events are requested on every switch, even without a host presenter.
        presenter.queryEvent();
    }

    private void setTab(List<FreightType> types) {
        if (types != null && !types.isEmpty()) {
            // The first type is applied directly. Listeners are cleared before the tabs are added,
            // so when TabLayout auto-selects the first added tab, no listener fires.
            showType(types.get(0));

            mTabLayout.removeAllTabs();
            mTabLayout.clearOnTabSelectedListeners();
            for (FreightType type : types) {
                // Types that can go into town get a fixed suffix on their tab text.
                String name = type.cangointotown ? (type.typeName + "入城") : type.typeName;
                // The tag carries the type so the listener can read it back.
                TabLayout.Tab tab = mTabLayout.newTab().setText(name).setTag(type);
                mTabLayout.addTab(tab);
            }
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    FreightType type = (FreightType) tab.getTag();
                    showType(type);
                    // Switching tabs re-queries drivers at the stored start site. Without a site,
                    // only the capacity and size text update.
                    if (type != null && startSite != null) {
                        if (activityPresenter != null) {
                            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
                        }
                        presenter.queryNearDrivers(startSite.latitude, startSite.longitude, type.id);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            LogUtil.e(TAG, "types is null or empty");
        }
    }

    @SuppressLint("SetTextI18n")
    private void showType(FreightType type) {
        if (type != null) {
            currentType = type;
            // Capacity and each dimension use the 0.0 pattern. Dimensions are shown as
            // length*width*height.
            tvCapacity.setText(getString(R.string.load_weight) + "："
                    + CommonUtil.d2s(currentType.carryingCapacity, "0.0"));
            tvLWH.setText(getString(R.string.l_w_h) + "："
                    + CommonUtil.d2s(currentType.len, "0.0") + "*"
                    + CommonUtil.d2s(currentType.width, "0.0") + "*"
                    + CommonUtil.d2s(currentType.height, "0.0"));
        }
    }

    @Override
    public void showMsg(String errorMsg) {
        MToast.showToast(getContext(), errorMsg);
    }

    @Override
    public void showDriver(List<Driver> drivers) {
        if (activityPresenter != null) {
            // Drivers are drawn by the host, marked with the freight service key.
            activityPresenter.showDrivers(drivers, "service_huoyun");
        }
    }

    @Override
    public void showTypes(List<FreightType> list) {
        // A null list is logged as an error and an empty one as debug. Neither builds tabs or
        // starts the site lookup.
        if (list == null) {
            LogUtil.e(TAG, "---->数据出错");
        } else if (list.isEmpty()) {
            LogUtil.d(TAG, "--->数据为空");

        } else {
            setTab(list);
            // onSwitch runs after setTab, so currentType is already set when showStartAddress
            // decides whether to query drivers.
            onSwitch();
        }
    }

    @Override
    public void showEvents(List<Event> list) {
        // Shows the events through Ader under the freight key.
        new Ader(this, "freight", list).show();
    }
}
